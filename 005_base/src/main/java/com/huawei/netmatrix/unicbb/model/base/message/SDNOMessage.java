/*
 * Abstract message event that keeps its payload string as the Event source and carries a headers
 * object. Subclasses hand the payload to the constructor, and getPayload and setPayload read and
 * write that same source field.
 */
package com.huawei.netmatrix.unicbb.model.base.message;

import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;

import java.util.HashMap;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Defines a message that provides a SDNO operation.<br>
 */
public abstract class SDNOMessage extends Event {
    private static final long serialVersionUID = 1L;

    /**
     * Each message starts with its own headers object backed by an empty HashMap, so getHeaders
     * returns non-null until setHeaders replaces it.
     */
    protected SDNOMessageHeaders sDNOMessageHeaders = new SDNOMessageHeaders(new HashMap<String, Object>());

    public SDNOMessage(String payload) {
        super(payload);
    }

    public String getPayload() {
        // Casts the source back to String; it holds whatever the constructor or setPayload last
        // stored.
        return (String) super.getSource();
    }

    public void setPayload(String payload) {
        super.source = payload;
    }

    /**
     * Return the headers for this message.<br>
     */
    public SDNOMessageHeaders getHeaders() {
        return sDNOMessageHeaders;
    }

    /**
     * Set sDNOMessageHeaders.<br>
     *
     * @param headers Headers for this message.<br>
     */
    public void setHeaders(SDNOMessageHeaders headers) {
        this.sDNOMessageHeaders = headers;
    }

    @Override
    public String toString() {
        // The headers are rendered through their own toString, which shows only the topic.
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE).append(super.toString())
                .append("sDNOMessageHeaders", sDNOMessageHeaders).toString();
    }

}
