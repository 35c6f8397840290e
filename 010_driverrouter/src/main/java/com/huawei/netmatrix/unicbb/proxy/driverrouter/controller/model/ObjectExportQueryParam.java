/*
 * Describes an object export query: className and version name the target, columnFilter is a list
 * of column names, and rowFilter holds a Condition tree that can nest two levels deep, through
 * complex groups down to simple property conditions.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model;

import java.util.List;

/**
 * 设备导入查询参数
 *
 */
public class ObjectExportQueryParam {

    private String className;

    private String version;

    private List<String> columnFilter;

    /**
     * Root of the row filter, which may be null; no field here is validated or given a default.
     */
    private Condition rowFilter;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setColumnFilter(List<String> columnFilter) {
        this.columnFilter = columnFilter;
    }

    public void setRowFilter(Condition rowFilter) {
        this.rowFilter = rowFilter;
    }

    public String getClassName() {
        return className;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getColumnFilter() {
        return columnFilter;
    }

    public Condition getRowFilter() {
        return rowFilter;
    }
}
