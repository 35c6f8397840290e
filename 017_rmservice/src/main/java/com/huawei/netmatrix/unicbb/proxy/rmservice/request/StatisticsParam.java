/*
 * Carries a multi-level condition and a device set id for a statistics request.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class StatisticsParam {

    // 查询条件
    private MultiDegreeCondition condition;
    // 设备组对象
    @JsonProperty("device-set-access-ids")
    private String deviceSetId;

    public MultiDegreeCondition getCondition() {
        return condition;
    }

    public void setCondition(MultiDegreeCondition condition) {
        this.condition = condition;
    }

    /**
     * Through the field's JsonProperty, Jackson maps this property to device-set-access-ids, the
     * same key QueryParam writes.
     */
    public String getDeviceSetId() {
        return deviceSetId;
    }

    public void setDeviceSetId(String deviceSetId) {
        this.deviceSetId = deviceSetId;
    }

}
