/*
 * Generic notification that adds three things to EventNotificationMO: a payload of type T, the key
 * of the relation field, and a map of extra values, each with a plain getter and setter.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.rss;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.EventNotificationMO;

import java.util.HashMap;
import java.util.Map;

public class RssEventNotificationMO<T> extends EventNotificationMO {
    /**
     * Holds the relation source-instance key until setRelationField replaces it.
     */
    private String relationField = RssRelationQueryConstant.SOURCE_INSTANCE_ID;

    private T model;

    /**
     * Starts as an empty map; the setter stores the caller's map itself.
     */
    private Map<String, Object> additionl = new HashMap<>();

    public void setRelationField(String relationField) {
        this.relationField = relationField;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public void setAdditionl(Map<String, Object> additionl) {
        this.additionl = additionl;
    }

    public String getRelationField() {
        return relationField;
    }

    public T getModel() {
        return model;
    }

    public Map<String, Object> getAdditionl() {
        return additionl;
    }
}
