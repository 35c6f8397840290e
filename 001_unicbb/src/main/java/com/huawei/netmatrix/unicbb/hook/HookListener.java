/*
 * Registers a JVM shutdown hook that waits up to about 50 one-second polls for counted requests to
 * end and then removes the marker file.
 */
package com.huawei.netmatrix.unicbb.hook;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HookListener extends CommonHookListener  {

    private static final Logger LOGGER = LoggerFactory.getLogger(HookListener.class);

    private static final int DEFAULT_TIME = 50;

    public static void initHook() {
        LOGGER.warn("begin init hook!");
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                // A new instance is built because checkAndWaitTaskEnd is an instance method.
                new HookListener().checkAndWaitTaskEnd(DEFAULT_TIME);
            }
        }));
        LOGGER.warn("init hook end!");
    }
}
