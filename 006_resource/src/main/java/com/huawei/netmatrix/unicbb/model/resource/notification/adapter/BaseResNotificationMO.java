/*
 * Envelope for one resource event notification. It carries the event time, a numeric event ID, a
 * controller ID, the notification type as text and the payload as a JSON string. The typed
 * constructor accepts any EventNotificationMO subtype and turns it into text through JsonUtil, so
 * the envelope never holds the payload object itself. The no-argument constructor and the setters
 * rebuild an envelope from raw values, for example when reading one back.
 */
package com.huawei.netmatrix.unicbb.model.resource.notification.adapter;

import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.base.EventNotificationMO;
import com.huawei.netmatrix.unicbb.model.resource.notification.adapter.enums.NotificationType;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

public class BaseResNotificationMO {

    private String eventTime;

    private int eventID;

    private String controllerID;

    private String notificationType;

    private String body;

    public BaseResNotificationMO() {
    }

    /**
     * The generic bound limits the payload to EventNotificationMO or a subclass, so the LTP, link
     * and delete payloads all fit this one constructor.
     */
    public <MO extends EventNotificationMO>  BaseResNotificationMO(String eventTime, int eventID, String controllerID, NotificationType notificationType, MO body) {
        this.eventTime = eventTime;
        this.eventID = eventID;
        this.controllerID = controllerID;
        // Only the enum's description string is kept. A null notificationType throws
        // NullPointerException here, before body is set.
        this.notificationType = notificationType.getDescription();
        // The payload is serialised once, at construction. Later changes to the passed object do
        // not reach the stored body.
        this.body = JsonUtil.toJson(body);
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setControllerID(String controllerID) {
        this.controllerID = controllerID;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getEventTime() {

        return eventTime;
    }

    public int getEventID() {
        return eventID;
    }

    public String getControllerID() {
        return controllerID;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getBody() {
        return body;
    }
}
