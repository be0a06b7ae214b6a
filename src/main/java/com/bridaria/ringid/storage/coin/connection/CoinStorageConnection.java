/*
 * Lazily builds one process-wide pairing of a Cassandra connection and a coin log transaction,
 * handed out by a synchronized getInstance. The transaction receives this object while it is still
 * being constructed.
 */
package com.bridaria.ringid.storage.coin.connection;

import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Represents a connection to Cassandra db and transaction to perform DAO operations
 *
 */
public class CoinStorageConnection {

    private static final Logger LOGGER = LogManager.getLogger();
    
    private static CoinStorageConnection instance;
    private final CassandraConnection cassandraConnection;
    private final CoinLogTransaction coinLogTransaction;
    
    public static synchronized CoinStorageConnection getInstance() throws Exception {
        // If the constructor throws, instance stays null, so the next call tries to build it
        // again.
        if (null == instance) {
            instance = new CoinStorageConnection();
        }
        return instance;
    }
    
    private CoinStorageConnection() throws Exception {
        // Assigned before the transaction is created so that the transaction can reach the
        // connection through this object.
        cassandraConnection = new CassandraConnection();
        coinLogTransaction = new CoinLogTransaction(this);
    }
    
    public CoinLogTransaction getTransaction() {
        return coinLogTransaction;
    }
    
    public CassandraConnection getCassandraConnection() {
        return cassandraConnection;
    }
    
    public void closeLogManager() {
        LogManager.shutdown();
    }

    public void close() {
        LOGGER.warn("Connections Closing...");
        cassandraConnection.close();
    }

}
