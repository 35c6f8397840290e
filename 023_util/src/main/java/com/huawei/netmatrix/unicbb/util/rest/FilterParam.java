/*
 * Holds a pair of strings, a filter type and a filter value, as a mutable bean with a no-argument
 * constructor, an all-fields constructor and matching accessors.
 */
package com.huawei.netmatrix.unicbb.util.rest;

public class FilterParam {
    private String filtertype;

    private String filter;

    public FilterParam() {
    }

    public FilterParam(String filtertype, String filter) {
        this.filtertype = filtertype;
        this.filter = filter;
    }

    public String getFiltertype() {
        return filtertype;
    }

    public void setFiltertype(String filtertype) {
        this.filtertype = filtertype;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        // Both fields are printed as they are, so an unset field shows as "null".
        return "FilterParam [filtertype=" + filtertype + ", filter=" + filter + "]";
    }
}
