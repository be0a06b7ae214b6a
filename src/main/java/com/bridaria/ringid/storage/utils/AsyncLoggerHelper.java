package com.bridaria.ringid.storage.utils;

import com.google.gson.Gson;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.UUID;

/**
 * Request log of the storage facade: one line per request with its id, method and each key beside
 * its value, and one per response under the same id. Values are written as JSON, so DTOs show their
 * fields. The Async appender of log4j2.xml writes the lines on its own thread.
 */
public class AsyncLoggerHelper {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final AsyncLoggerHelper INSTANCE = new AsyncLoggerHelper();
    private final Gson gson = new Gson();

    public static AsyncLoggerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * keysAndValues alternate: a key (a LoggerConstants string), then its value.
     */
    public void requestInfo(UUID requestId, String method, Object... keysAndValues) {
        StringBuilder line = new StringBuilder("request ").append(requestId).append(' ').append(method);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            line.append(' ').append(keysAndValues[i]).append('=').append(gson.toJson(keysAndValues[i + 1]));
        }
        LOGGER.info(line.toString());
    }

    public void responseInfo(UUID requestId, Object response) {
        LOGGER.info("response " + requestId + " " + gson.toJson(response));
    }
}
