package com.bridaria.ringid.storage.coin;

import com.bridaria.ringid.storage.coin.connection.CoinStorageConnection;
import com.datastax.driver.core.Session;

import org.apache.logging.log4j.core.LoggerContext;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Closes the shared connection, so it runs in a JVM of its own (see the surefire settings).
 */
public class CloseTest {

    @Test
    public void closeEndsTheSharedConnectionAndTheLogManager() throws Exception {
        CoinStorageConnection storage = CoinStorageConnection.getInstance();
        Session session = storage.getCassandraConnection().getSession();
        LoggerContext logContext = LoggerContext.getContext(false);

        storage.close();
        assertTrue(session.isClosed());
        assertTrue(session.getCluster().isClosed());

        storage.closeLogManager();
        assertTrue(logContext.isStopped());
    }
}
