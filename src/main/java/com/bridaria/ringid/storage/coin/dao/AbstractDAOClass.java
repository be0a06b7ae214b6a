/*
 * Base for coin DAOs: copies the session and prepared statements out of a transaction's Cassandra
 * connection once, at construction, for subclasses to query with.
 */
package com.bridaria.ringid.storage.coin.dao;

import com.datastax.driver.core.Session;
import com.bridaria.ringid.storage.coin.connection.CassandraConnection;
import com.bridaria.ringid.storage.coin.transaction.CoinLogTransaction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * DAO class to perform query using session and queries
 *
 */
public abstract class AbstractDAOClass {

    static final Logger LOGGER = LogManager.getLogger();
    final Session session;
    final CoinStatements coinStmt;

    /**
     * Both fields are final, so a DAO keeps the session and statements it saw when it was built.
     */
    public AbstractDAOClass(CoinLogTransaction transaction) {
        CassandraConnection connection = transaction.getCassandraConnection();
        session = connection.getSession();
        coinStmt = connection.getCoinStatements();
    }
}
