/*
 * Stand-in for the platform's tracker manager: tracking is on and trackers record locally.
 */
package com.huawei.talc.api;

public class TrackerManager {
    public boolean enableTracker() {
        return true;
    }

    public Tracker createTracker(boolean sampling) {
        return new Tracker();
    }
}
