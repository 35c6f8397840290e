/*
 * SDNOMessage marked as BSP, built either around caller-supplied headers or from a key and a
 * topic.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

import com.huawei.netmatrix.unicbb.model.base.message.MessageType;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessageHeaders;

/**
 * BSPMessage消息
 *
 *
 */
public class RemoteSDNOMessage extends SDNOMessage {

    /**
     * 序列号ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * The given headers object is adopted rather than copied, and its type is changed to BSP, so
     * the caller's instance is modified too.
     */
    public RemoteSDNOMessage(String payload, SDNOMessageHeaders sDNOMessageHeaders) {
        super(payload);
        super.sDNOMessageHeaders = sDNOMessageHeaders;
        super.sDNOMessageHeaders.setType(MessageType.BSP);

    }

    /**
     * Builds fresh headers from the topic and key, so no object the caller holds is modified.
     */
    public RemoteSDNOMessage(String payload, String key, String topic) {
        super(payload);
        SDNOMessageHeaders headers = new SDNOMessageHeaders(topic);
        headers.setKey(key);
        this.setHeaders(headers);
        super.sDNOMessageHeaders.setType(MessageType.BSP);
    }

}
