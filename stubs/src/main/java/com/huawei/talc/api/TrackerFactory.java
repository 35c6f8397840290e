/*
 * Stand-in for the platform's tracker factory.
 */
package com.huawei.talc.api;

public final class TrackerFactory {
    private static final TrackerManager MANAGER = new TrackerManager();

    private TrackerFactory() {
    }

    public static Tracker getCurrentTracker() {
        return Tracker.current();
    }

    public static TrackerManager getTrackerManager() {
        return MANAGER;
    }
}
