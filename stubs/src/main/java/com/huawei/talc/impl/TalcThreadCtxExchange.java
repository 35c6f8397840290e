/*
 * Stand-in for the platform's trace context of one thread.
 */
package com.huawei.talc.impl;

public class TalcThreadCtxExchange {
    private long traceID;

    private long parentID;

    private long spanID;

    private boolean sampling;

    private String traceBusiness;

    public long getTraceID() {
        return traceID;
    }

    public void setTraceID(long traceID) {
        this.traceID = traceID;
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

    public long getSpanID() {
        return spanID;
    }

    public void setSpanID(long spanID) {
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
