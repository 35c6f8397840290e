/*
 * Stand-in for the platform's call tracker: records begin and end in the local log only.
 */
package com.huawei.talc.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(Tracker.class);

    private String method;

    private long beginTime;

    public void begin(TrackerContext context, AppPoint appPoint, String protocol, String srcUrl, String dstUrl,
        String method) {
        this.method = method;
        this.beginTime = System.currentTimeMillis();
        LOGGER.debug("track begin {} {} {} at {}", protocol, method, dstUrl, appPoint);
    }

    public void end(boolean result) {
        LOGGER.debug("track end {} result {} after {} ms", method, result, System.currentTimeMillis() - beginTime);
    }
}
