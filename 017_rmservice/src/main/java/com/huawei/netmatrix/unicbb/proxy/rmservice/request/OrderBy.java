/*
 * JSON bean for one sort key.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

/**
 * One sort key of a resource query.
 */
public final class OrderBy {
    private String field;
    /**
     * Ascending unless setAsc(false) is called, so a bare field name sorts ascending.
     */
    private boolean asc = true;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public boolean isAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }
}
