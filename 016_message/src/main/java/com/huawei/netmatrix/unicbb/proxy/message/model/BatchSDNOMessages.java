/*
 * Event that carries a list of SDNOMessages under one topic. The constructor passes the topic and
 * an empty string to Event. The list is stored by reference, so later changes to the caller's list
 * show through getSdnoMessageList.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;

import java.util.List;

/**
 * 保存批量消息
 *
 *
 */
public class BatchSDNOMessages extends Event {

    /**
     * 序列号ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消息列表
     */
    private List<SDNOMessage> sdnoMessageList;

    public BatchSDNOMessages (String topic, List<SDNOMessage> sdnoMessagesList) {
        super(topic, "");
        this.sdnoMessageList = sdnoMessagesList;
    }

    public List<SDNOMessage> getSdnoMessageList() {
        return this.sdnoMessageList;
    }

    public void setSdnoMessageList(List<SDNOMessage> sdnoMessageList) {
        this.sdnoMessageList = sdnoMessageList;
    }

}
