package com.bridaria.ringid.storage.connection.cassandra;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Session;

import java.io.InputStream;
import java.util.Properties;

/**
 *
 * The shared Cassandra connection: one cluster and one session on the keyspace named in
 * cassandra.properties, which also gives the contact point and port
 *
 */
public class Connection {

    private static final String SETTINGS = "/cassandra.properties";

    private static Connection instance;
    private final Cluster cluster;
    private final Session session;

    /**
     * Lazy singleton. If opening fails, instance stays null and the next call tries again.
     */
    public static synchronized Connection getInstance() throws Exception {
        if (null == instance) {
            instance = new Connection();
        }
        return instance;
    }

    private Connection() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = Connection.class.getResourceAsStream(SETTINGS)) {
            settings.load(in);
        }
        cluster = Cluster.builder()
                .addContactPoint(settings.getProperty("cassandra.contactPoint"))
                .withPort(Integer.parseInt(settings.getProperty("cassandra.port")))
                .build();
        try {
            session = cluster.connect(settings.getProperty("cassandra.keyspace"));
        } catch (Exception e) {
            cluster.close();
            throw e;
        }
    }

    public Session getSession() {
        return session;
    }

    public void close() {
        session.close();
        cluster.close();
    }
}
