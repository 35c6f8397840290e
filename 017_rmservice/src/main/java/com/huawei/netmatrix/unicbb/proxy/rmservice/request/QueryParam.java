/*
 * Holds paging, field selection, sorting, filter and scope settings for a resource query and
 * flattens them into a string map of request parameters. Callers fill it through the setters and
 * then call toQueryParamMap, which passes the structured members through JsonUtil.toJson and
 * copies the plain ones as they are. Only limit is always present. Every other key appears only
 * when its member is set, and user-id falls back to the id that RssUserRightManager returns.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.huawei.netmatrix.unicbb.proxy.rmservice.util.RssUserRightManager;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class QueryParam {

    public static final int MAX_LIMIT = 1000;
    /**
     * Starting page size, so a query that never calls setLimit still sends limit=200.
     */
    public static final int DEFAULT_LIMIT = 200;
    // 每页查询的记录数
    private int limit = DEFAULT_LIMIT;
    // 下次查询的起始记录的ID
    private String marker;

    // 返回的字段
    private List<String> contentSelector;
    // 排序字段
    private List<OrderBy> orderBy;
    // 查询条件选择器
    private Condition condition;
    // 所属于
    private String userId;
    // 设备组
    private String deviceSetId;
    // 关联查询条件
    private List<JoinCondition> association;

    public QueryParam() {
    }

    /**
     * Builds a new HashMap on each call, so changing the result does not change this object. Key
     * names such as content-selector and device-set-access-ids differ from the field names, so
     * renaming a field does not change them.
     */
    public Map<String, String> toQueryParamMap() {
        Map<String, String> queryParamMap = new HashMap<>(16);
        String temp = "";

        queryParamMap.put("limit", String.valueOf(limit));

        if (StringUtils.isNotEmpty(marker)) {
            queryParamMap.put("marker", marker);
        }

        if (CollectionUtils.isNotEmpty(contentSelector)) {
            queryParamMap.put("content-selector", JsonUtil.toJson(contentSelector));
        }

        // orderBy is written whenever it is non-null, even if the list is empty, unlike
        // contentSelector and association, which are skipped when empty.
        if (null != orderBy) {
            queryParamMap.put("orderBy", JsonUtil.toJson(orderBy));
        }

        if (null != condition) {
            temp = JsonUtil.toJson(condition);
            queryParamMap.put("condition", temp);
        }

        if (CollectionUtils.isNotEmpty(association)) {
            queryParamMap.put("association", JsonUtil.toJson(association));
        }

        // An explicit userId wins; otherwise the id from RssUserRightManager is used, and if that
        // is also empty no user-id key is written.
        if (StringUtils.isNotEmpty(this.userId)) {
            queryParamMap.put("user-id", this.userId);
        } else {

            String userID = RssUserRightManager.getUserId();
            if (StringUtils.isNotEmpty(userID)) {
                queryParamMap.put("user-id", userID);
            }
        }

        if (StringUtils.isNotEmpty(this.deviceSetId)) {
            queryParamMap.put("device-set-access-ids", this.deviceSetId);
        }

        return queryParamMap;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setContentSelector(List<String> contentSelector) {
        this.contentSelector = contentSelector;
    }

    public void setOrderBy(List<OrderBy> orderBy) {
        this.orderBy = orderBy;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceSetId(String deviceSetId) {
        this.deviceSetId = deviceSetId;
    }

    public void setAssociation(List<JoinCondition> association) {
        this.association = association;
    }

    public int getLimit() {
        return limit;
    }

    public String getMarker() {
        return marker;
    }

    public List<String> getContentSelector() {
        return contentSelector;
    }

    public List<OrderBy> getOrderBy() {
        return orderBy;
    }

    public Condition getCondition() {
        return condition;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceSetId() {
        return deviceSetId;
    }

    public List<JoinCondition> getAssociation() {
        return association;
    }
}
