/*
 * Event for one member link, carrying its own id and name, the ipLinkId it belongs to, and a
 * source and sink endpoint. Each endpoint is a node, an interface and a WDM port identifier. The
 * operation, operational status and activation status are typed enums, while the extra status is a
 * primitive int. The class does not extend EventNotificationMO, so it cannot be wrapped directly
 * by BaseResNotificationMO's typed constructor.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.ActivationStatus;
import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.OperStatus;
import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.OperationType;

public class MemberLinkEvent {
    private String id;
    private String name;
    private String ipLinkId;
    /**
     * This is typed as the OperationType enum rather than a string, so only that enum's constants
     * can be stored. It stays null until set.
     */
    private OperationType operation;
    /**
     * The source endpoint is three independent identifiers. The class does not require them to be
     * set together or to agree with each other.
     */
    private String sourceNodeId;
    private String sourceInterfaceId;
    private String sourceWdmPortId;
    /**
     * The sink endpoint mirrors the source triple field for field. No check relates source and
     * sink, for example that they differ.
     */
    private String sinkNodeId;
    private String sinkInterfaceId;
    private String sinkWdmPortId;
    private OperStatus operStatus;
    private ActivationStatus activationStatus;
    /**
     * This is a primitive int, so a new event reports 0 until setStatus is called. An unset status
     * cannot be told apart from an explicit 0, unlike the enum fields, which stay null.
     */
    private int status;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getIpLinkId() {
        return this.ipLinkId;
    }

    public OperationType getOperation() {
        return this.operation;
    }

    public String getSourceNodeId() {
        return this.sourceNodeId;
    }

    public String getSourceInterfaceId() {
        return this.sourceInterfaceId;
    }

    public String getSourceWdmPortId() {
        return this.sourceWdmPortId;
    }

    public String getSinkNodeId() {
        return this.sinkNodeId;
    }

    public String getSinkInterfaceId() {
        return this.sinkInterfaceId;
    }

    public String getSinkWdmPortId() {
        return this.sinkWdmPortId;
    }

    public OperStatus getOperStatus() {
        return this.operStatus;
    }

    public ActivationStatus getActivationStatus() {
        return this.activationStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIpLinkId(String ipLinkId) {
        this.ipLinkId = ipLinkId;
    }

    public void setOperation(OperationType operation) {
        this.operation = operation;
    }

    public void setSourceNodeId(String sourceNodeId) {
        this.sourceNodeId = sourceNodeId;
    }

    public void setSourceInterfaceId(String sourceInterfaceId) {
        this.sourceInterfaceId = sourceInterfaceId;
    }

    public void setSourceWdmPortId(String sourceWdmPortId) {
        this.sourceWdmPortId = sourceWdmPortId;
    }

    public void setSinkNodeId(String sinkNodeId) {
        this.sinkNodeId = sinkNodeId;
    }

    public void setSinkInterfaceId(String sinkInterfaceId) {
        this.sinkInterfaceId = sinkInterfaceId;
    }

    public void setSinkWdmPortId(String sinkWdmPortId) {
        this.sinkWdmPortId = sinkWdmPortId;
    }

    public void setOperStatus(OperStatus operStatus) {
        this.operStatus = operStatus;
    }

    public void setActivationStatus(ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
