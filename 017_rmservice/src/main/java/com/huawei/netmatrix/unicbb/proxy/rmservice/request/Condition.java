package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

/**
 * The "condition" of a resource query: one filter tree, sent as JSON {"filter":{...}}.
 */
public final class Condition {
    private Filter filter;

    public Condition() {
    }

    public Condition(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        return "Condition(filter=" + filter + ")";
    }
}
