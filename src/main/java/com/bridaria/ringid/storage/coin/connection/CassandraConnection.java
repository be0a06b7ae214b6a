/*
 * Wraps the shared Cassandra session together with the coin prepared statements built on it,
 * keeping both in a CassandraSessionReference. Construction first takes the session from the
 * Connection singleton, then prepares the statements against it; callers read both through the
 * getters.
 */
package com.bridaria.ringid.storage.coin.connection;

import com.datastax.driver.core.Session;
import com.bridaria.ringid.storage.coin.dao.CoinStatements;
import com.bridaria.ringid.storage.connection.cassandra.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Represents a Cassandra connection with prepared statements
 *
 */
public class CassandraConnection {
    
    private static final Logger LOGGER = LogManager.getLogger();
    
    private final CassandraSessionReference CASSANDRA_SESSION_REF = new CassandraSessionReference();
    
    /**
     * The order matters: setStatements reads the session that init stores, so preparing the
     * statements first would hand them a null session.
     */
    CassandraConnection() throws Exception {
        init();
        setStatements();
    }
    
    private void init() throws Exception {
        CASSANDRA_SESSION_REF.setSession(Connection.getInstance().getSession());
    }
    
    /**
     * Closes the shared Connection singleton rather than a session private to this object; any
     * failure is logged at fatal level and swallowed.
     */
    protected synchronized void close() {
        try {
            Connection.getInstance().close();
        } catch (Exception ex) {
            LOGGER.fatal("could not close cassandra session: " + ex);
        }
    }
    
    private void setStatements() throws Exception {
        try {
            CASSANDRA_SESSION_REF.setCoinStatements(new CoinStatements(CASSANDRA_SESSION_REF.getSession()));
        } catch (Exception e) {
            LOGGER.error("Exception in preparing statements", e);
            throw e;
        }
    }
    
    public Session getSession() {
        return CASSANDRA_SESSION_REF.getSession();
    }
    
    public CoinStatements getCoinStatements() {
        return CASSANDRA_SESSION_REF.getCoinStatements();
    }
}
