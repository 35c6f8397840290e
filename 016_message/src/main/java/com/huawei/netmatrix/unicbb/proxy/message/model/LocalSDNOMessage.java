/*
 * SDNOMessage marked as LOCAL. The constructor passes the payload up, then sets the type and topic
 * on the inherited headers; no key is set.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

import com.huawei.netmatrix.unicbb.model.base.message.MessageType;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;

/**
 * RHM消息
 *
 *
 */
public class LocalSDNOMessage extends SDNOMessage {

    /**
     * 序列号ID
     */
    private static final long serialVersionUID = 1L;

    public LocalSDNOMessage(String topic, String payload) {
        super(payload);
        this.sDNOMessageHeaders.setType(MessageType.LOCAL);
        this.sDNOMessageHeaders.setTopic(topic);
    }
}
