/*
 * Mutable holder for a cluster, a session and the coin prepared statements; every field is null
 * until its setter runs, and CassandraConnection sets the session before the statements.
 */
package com.bridaria.ringid.storage.coin.connection;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;
import com.bridaria.ringid.storage.coin.dao.CoinStatements;

/**
 * 
 * Holds Cassandra session and cluster information
 *
 */
public class CassandraSessionReference {
    
    private Cluster cluster;
    private Session session;
    private CoinStatements coinStatements;

    protected Cluster getCluster() {
        return cluster;
    }

    protected void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    protected Session getSession() {
        return session;
    }

    protected void setSession(Session session) {
        this.session = session;
    }
    
    /**
     * CassandraConnection fills this with statements prepared on the session stored alongside it.
     */
    protected void setCoinStatements(CoinStatements coinStatements) {
        this.coinStatements = coinStatements;
    }
    
    protected CoinStatements getCoinStatements() {
        return coinStatements;
    }
}
