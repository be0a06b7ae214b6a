package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.connection.CoinStorageConnection;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;

import org.junit.BeforeClass;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Opens the storage as a caller does. Ids are drawn from the clock, so each run writes rows of its
 * own.
 */
public abstract class StorageTestBase {

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    protected static CoinLogTransaction t;

    @BeforeClass
    public static void openStorage() throws Exception {
        t = CoinStorageConnection.getInstance().getTransaction();
    }

    protected static long nextId() {
        return IDS.incrementAndGet();
    }
}
