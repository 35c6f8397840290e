/*
 * Stand-in for the platform's call tracker: records begin and end in the local log only.
 */
package com.huawei.talc.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(Tracker.class);

    private static final ThreadLocal<Tracker> CURRENT = new ThreadLocal<>();

    private String method;

    private long beginTime;

    public void begin(TrackerContext context, AppPoint appPoint, String protocol, String srcUrl, String dstUrl,
        String method) {
        this.method = method;
        this.beginTime = System.currentTimeMillis();
        CURRENT.set(this);
        LOGGER.debug("track begin {} {} {} at {}", protocol, method, dstUrl, appPoint);
    }

    static Tracker current() {
        return CURRENT.get();
    }

    public void appendExtInfo(String key, String value) {
        LOGGER.debug("track {} ext info {}={}", method, key, value);
    }

    public void end(boolean result) {
        CURRENT.remove();
        LOGGER.debug("track end {} result {} after {} ms", method, result, System.currentTimeMillis() - beginTime);
    }
}
