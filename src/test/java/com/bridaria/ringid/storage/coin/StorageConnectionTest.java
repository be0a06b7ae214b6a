/*
 * Checks the shared coin storage that StorageTestBase opens. One test checks that getInstance
 * returns one object whose transaction is the one the base class stored, with a session on the
 * "coin" keyspace and its statements and DAOs present. The other attaches a capturing Log4j
 * appender to the root logger only while two facade calls run. It then matches the captured
 * request and response lines against their expected formats.
 */
package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.connection.CassandraConnection;
import com.bridaria.ringid.storage.coin.connection.CoinStorageConnection;
import com.bridaria.ringid.storage.coin.dto.CoinSaleOrderDTO;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StorageConnectionTest extends StorageTestBase {

    @Test
    public void getInstanceOpensOneSharedStorage() throws Exception {
        CoinStorageConnection storage = CoinStorageConnection.getInstance();
        assertSame(storage, CoinStorageConnection.getInstance());
        // t was stored in @BeforeClass from getInstance().getTransaction(), so this shows repeated
        // calls hand back the same transaction.
        assertSame(t, storage.getTransaction());
        CassandraConnection connection = storage.getCassandraConnection();
        assertEquals("coin", connection.getSession().getLoggedKeyspace());
        assertNotNull(connection.getCoinStatements());
        assertNotNull(t.getCoinDAO());
        assertNotNull(t.getCoinExchangeDAO());
    }

    @Test
    public void facadeCallsLogTheirRequestAndResponseUnderOneId() {
        // Appends may come from whichever thread logs, so the list tolerates concurrent adds.
        List<String> lines = new CopyOnWriteArrayList<>();
        // With no filter and no layout, only each event's formatted message text is kept.
        AbstractAppender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                lines.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j does not deliver events to an appender that has not been started.
        capture.start();
        LoggerContext context = LoggerContext.getContext(false);
        LoggerConfig root = context.getConfiguration().getRootLogger();
        // Only events at INFO or above reach the capture appender.
        root.addAppender(capture, Level.INFO, null);
        // Pushes the changed root configuration to loggers that already exist, so the calls below
        // are captured.
        context.updateLoggers();
        long transactionId = nextId();
        try {
            CoinSaleOrderDTO noCurrency = new CoinSaleOrderDTO();
            noCurrency.setTransactionId(transactionId);
            t.addCoinSaleOrder(noCurrency);
            // A null pivot and a limit of 3; only the request line of this call is checked.
            t.getCashTransaction(5L, null, 3);
        } finally {
            // Removed in finally, so logging from later tests does not reach this list.
            root.removeAppender("capture");
            context.updateLoggers();
        }

        // Keeps only lines starting "request" or "response", dropping other log output.
        List<String> logged = lines.stream().filter(l -> l.startsWith("re")).collect(Collectors.toList());
        // Exactly three lines are expected: the request and response of addCoinSaleOrder, then the
        // request of getCashTransaction.
        assertEquals(3, logged.size());
        // Group 1 captures the call's id token, and the logged JSON must begin with the
        // transactionId field.
        Matcher request = Pattern.compile("request (\\S+) addCoinSaleOrder coinsaleorderdto=\\{\"transactionId\":" + transactionId + ",.*")
                .matcher(logged.get(0));
        assertTrue(logged.get(0), request.matches());
        // The response must carry the same id as its request.
        assertEquals("response " + request.group(1) + " \"INVALID_INFORMATION\"", logged.get(1));
        assertTrue(logged.get(2), logged.get(2).matches("request \\S+ getCashTransaction userid=5 pivotlogid=null limit=3"));
    }
}
