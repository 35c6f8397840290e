/*
 * Supplies ESAPI loggers backed by Log4J and caches one per name in a static concurrent map.
 * Because the map is shared by every factory instance, repeated lookups for the same name return
 * the same logger object.
 */
package com.huawei.netmatrix.unicbb.util.log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.owasp.esapi.LogFactory;
import org.owasp.esapi.Logger;
import org.owasp.esapi.reference.Log4JLogger;

public class EsapiLogFactory implements LogFactory {
    /**日志集合*/
    private static final ConcurrentMap<String, Logger> CONTEXT_MAP = new ConcurrentHashMap<>();

    @Override
    public Logger getLogger(String name) {
        Logger logger = CONTEXT_MAP.get(name);
        if (logger != null) {
            return logger;
        }
        Log4JLogger newLogger = new Log4JLogger(name);
        // putIfAbsent settles a race between threads: if another thread stored a logger first,
        // that one is returned and the new one is dropped.
        Logger prev = CONTEXT_MAP.putIfAbsent(name, newLogger);
        return (prev == null) ? (Logger)newLogger : prev;
    }

    @Override
    public Logger getLogger(Class aClass) {
        return getLogger(aClass.getName());
    }
}
