/*
 * Stand-in for the platform's trace context carried with a call or message.
 */
package com.huawei.talc.api;

public class TrackerContext {
    private String traceID;

    private String parentID;

    private String spanID;

    private boolean sampling;

    private String traceBusiness;

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getSpanID() {
        return spanID;
    }

    public void setSpanID(String spanID) {
        this.spanID = spanID;
    }

    public boolean getSampling() {
        return sampling;
    }

    public void setSampling(boolean sampling) {
        this.sampling = sampling;
    }

    public String getTraceBusiness() {
        return traceBusiness;
    }

    public void setTraceBusiness(String traceBusiness) {
        this.traceBusiness = traceBusiness;
    }
}
