/*
 * Carries a graph query request: a gremlin string, its params object, a list of selected content,
 * a result limit and a query id, exposed through plain getters and setters. equals and hashCode
 * compare all five fields. equals also calls canEqual, so a subclass that overrides canEqual can
 * refuse equality with this type, which keeps the comparison symmetric across the class hierarchy.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.baize.resource.json.node.JsonObject;

import java.util.List;

/**
 * Class GraphQueryParam
 */
public class GraphQueryParam {
    private String gremlin;
    private JsonObject params;
    /**
     * Pins the JSON key for this list to "contentSelector", matching the annotation on its setter.
     */
    @JsonProperty("contentSelector")
    private List<String> contentSelector;
    /**
     * A primitive int, so it is 0 unless set and can never be absent.
     */
    private int limit;
    private String queryId;



    /**
     * @description 重写equals方法
     * @param o
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GraphQueryParam)) {
            return false;
        } else {
            GraphQueryParam other = (GraphQueryParam) o;
            // Asked of the other object, so a subclass that narrows canEqual is refused even when
            // this object's own instanceof check passes.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$gremlin = this.getGremlin();
                Object other$gremlin = other.getGremlin();
                if (this$gremlin == null) {
                    if (other$gremlin != null) {
                        return false;
                    }
                } else if (!this$gremlin.equals(other$gremlin)) {
                    return false;
                }

                Object this$params = this.getParams();
                Object other$params = other.getParams();
                if (this$params == null) {
                    if (other$params != null) {
                        return false;
                    }
                } else if (!this$params.equals(other$params)) {
                    return false;
                }

                Object this$contentSelector = this.getContentSelector();
                Object other$contentSelector = other.getContentSelector();
                if (this$contentSelector == null) {
                    if (other$contentSelector != null) {
                        return false;
                    }
                } else if (!this$contentSelector.equals(other$contentSelector)) {
                    return false;
                }

                // limit is compared by value because it is primitive. The fields are checked in
                // declaration order, and the first difference ends the check.
                if (this.getLimit() != other.getLimit()) {
                    return false;
                } else {
                    Object this$queryId = this.getQueryId();
                    Object other$queryId = other.getQueryId();
                    if (this$queryId == null) {
                        if (other$queryId != null) {
                            return false;
                        }
                    } else if (!this$queryId.equals(other$queryId)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * @description 比较类型
     * @param other
     * @return boolean
     */
    protected boolean canEqual(Object other) {
        return other instanceof GraphQueryParam;
    }

    /**
     * @description 重写hashCode方法
     * @return int
     */
    @Override
    public int hashCode() {
        // Mixes the same five fields as equals, multiplying by 59 and using 43 for a null field;
        // limit is added as its own int value. Example: with every reference null and limit 0, the
        // steps give 102, 6061, 357642, 21100878 and finally 1244951845. Larger values wrap on int
        // overflow.
        int PRIME = 59;
        int result = 1;
        Object $gremlin = this.getGremlin();
        result = result * PRIME + ($gremlin == null ? 43 : $gremlin.hashCode());
        Object $params = this.getParams();
        result = result * PRIME + ($params == null ? 43 : $params.hashCode());
        Object $contentSelector = this.getContentSelector();
        result = result * PRIME + ($contentSelector == null ? 43 : $contentSelector.hashCode());
        result = result * PRIME + this.getLimit();
        Object $queryId = this.getQueryId();
        result = result * PRIME + ($queryId == null ? 43 : $queryId.hashCode());
        return result;
    }

    /**
     * 设置 gremlin 的值
     * @param gremlin
     */
    public void setGremlin(String gremlin) {
        this.gremlin = gremlin;
    }

    /**
     * 设置params 的值
     * @param params
     */
    public void setParams(JsonObject params) {
        this.params = params;
    }

    /**
     * 设置 contentSelector 的值
     * @param contentSelector
     */
    @JsonProperty("contentSelector")
    public void setContentSelector(List<String> contentSelector) {
        this.contentSelector = contentSelector;
    }

    /**
     * 设置 limit 的值
     * @param limit
     */
    public void setLimit(int limit) {
        // No range check is made, so zero or negative values are stored as given.
        this.limit = limit;
    }

    /**
     * 设置 queryId 的值
     * @param queryId
     */
    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    /**
     * 获取 gremlin 的值
     * @return gremlin
     */
    public String getGremlin() {
        return this.gremlin;
    }

    /**
     * 获取 params 的值
     * @return params
     */
    public JsonObject getParams() {
        // Returns the stored object itself, so changes made through it also change this
        // parameter's equals and hashCode results.
        return this.params;
    }

    /**
     * 获取 contentSelector 的值
     * @return contentSelector
     */
    public List<String> getContentSelector() {
        return this.contentSelector;
    }

    /**
     * 获取 limit 的值
     * @return limit
     */
    public int getLimit() {
        return this.limit;
    }

    /**
     * 获取 queryId 的值
     * @return queryId
     */
    public String getQueryId() {
        return this.queryId;
    }
}
