/*
 * Bundles the inputs for one parse step: a key, a list of ids, the query parameters, the request
 * headers, and database results held both as a list and as a map. All six fields are plain
 * references set by the full constructor or by setters. The no-argument constructor leaves every
 * field null, so readers must handle null until each field is set.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

import java.util.List;
import java.util.Map;

public class ParseNEMo {
    private String key;

    private List<String> idList;

    private Map<String, String> queryParams;

    /**
     * Entries are typed as Object, so readers must cast each one to the type they expect.
     */
    private List<Object> dbList;

    /**
     * Values are typed as Object as well, so lookups by key also need a cast.
     */
    private Map<String, Object> dbMap;

    /**
     * 请求头信息
     */
    private Map<String, String> headers;

    public void setKey(final String key) {
        this.key = key;
    }

    public void setIdList(final List<String> idList) {
        this.idList = idList;
    }

    public void setQueryParams(final Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public void setDbList(final List<Object> dbList) {
        this.dbList = dbList;
    }

    public void setDbMap(final Map<String, Object> dbMap) {
        this.dbMap = dbMap;
    }

    public void setHeaders(final Map<String, String> headers) {
        this.headers = headers;
    }

    public String getKey() {
        return key;
    }

    public List<String> getIdList() {
        return idList;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    public List<Object> getDbList() {
        return dbList;
    }

    public Map<String, Object> getDbMap() {
        return dbMap;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Stores each argument as given, with no copy and no null check. Later changes to a passed
     * list or map are visible through the getters.
     */
    public ParseNEMo(final String key, final List<String> idList, final Map<String, String> queryParams,
                     final List<Object> dbList, final Map<String, Object> dbMap, final Map<String, String> headers) {
        super();
        this.key = key;
        this.idList = idList;
        this.queryParams = queryParams;
        this.dbList = dbList;
        this.dbMap = dbMap;
        this.headers = headers;
    }

    public ParseNEMo() {
        super();
    }

}
