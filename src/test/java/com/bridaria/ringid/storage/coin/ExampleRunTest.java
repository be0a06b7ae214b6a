/*
 * Runs the CoinLogTransaction example's main with standard output captured, then checks what it
 * printed. The first line must be NONE, and the rest must be a JSON array whose first entry holds
 * the cash entry main writes. The test also checks that the entry's time-based log id is no
 * earlier than the test's start and that the shared Cassandra session ends closed.
 */
package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.connection.CoinStorageConnection;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;
import com.datastax.driver.core.utils.UUIDs;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the example, which closes the shared connection, so it runs in a JVM of its own.
 */
public class ExampleRunTest {

    @Test
    public void mainWritesOneCashEntryAndReadsItBack() throws Exception {
        long start = System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            CoinLogTransaction.main(new String[0]);
        } finally {
            // Restored in finally, so a main that throws does not leave System.out redirected for
            // later code.
            System.setOut(stdout);
        }

        // \R matches any line break, \r\n included, and the limit of 2 keeps everything after the
        // first break in printed[1], even JSON spread over several lines.
        String[] printed = out.toString("UTF-8").split("\\R", 2);
        assertEquals("NONE", printed[0]);
        JsonObject newest = JsonParser.parseString(printed[1]).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(180, newest.get("userId").getAsLong());
        assertEquals(170, newest.get("transactionWithUserId").getAsLong());
        // A delta of 0 demands an exact float match.
        assertEquals(19.7f, newest.get("cashAmount").getAsFloat(), 0);
        assertEquals(103, newest.get("transactionType").getAsInt());
        assertTrue(UUIDs.unixTimestamp(UUID.fromString(newest.get("logId").getAsString())) >= start);
        assertTrue(CoinStorageConnection.getInstance().getCassandraConnection().getSession().isClosed());
    }
}
