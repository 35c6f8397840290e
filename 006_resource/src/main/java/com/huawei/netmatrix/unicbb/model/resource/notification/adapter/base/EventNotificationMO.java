/*
 * Common base for the resource notification payloads in this package. It has six nullable string
 * properties, with plain getters and setters and no checks or defaults. The delete payloads extend
 * it directly, and the LTP and link payloads extend it through LTPNotificationMO and
 * LinkNotificationMO. BaseResNotificationMO's typed constructor requires this type, so only
 * subclasses of it can be wrapped in an envelope.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

public class EventNotificationMO {
    private String id;

    private String name;

    private String operateStatus;

    private String collectorId;

    private String networkId;

    private String remark;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getOperateStatus() {
        return this.operateStatus;
    }

    public String getCollectorId() {
        return this.collectorId;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateStatus(String operateStatus) {
        this.operateStatus = operateStatus;
    }

    public void setCollectorId(String collectorId) {
        this.collectorId = collectorId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
