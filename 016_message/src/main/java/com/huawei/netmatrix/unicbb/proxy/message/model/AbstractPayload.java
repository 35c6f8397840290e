/*
 * Base payload carrying a status timeout and a task ID, both held as strings with no parsing or
 * checks. Subclasses can reach the fields directly because they are protected. The no-argument
 * constructor leaves both fields null.
 */
package com.huawei.netmatrix.unicbb.proxy.message.model;

/**
 * 监控由模态发给基础平台U的消息
 *
 *
 */
public class AbstractPayload {

    protected String statusTimeOut;

    protected String taskID;

    public AbstractPayload() {
        // 防止Jackson通过反射无法创建基类的实例对象
    }

    public AbstractPayload(String statusTimeOut, String taskID) {
        this.statusTimeOut = statusTimeOut;
        this.taskID = taskID;
    }

    public String getStatusTimeOut() {
        return this.statusTimeOut;
    }

    public String getTaskID() {
        return this.taskID;
    }

    public void setStatusTimeOut(String statusTimeOut) {
        this.statusTimeOut = statusTimeOut;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

}
