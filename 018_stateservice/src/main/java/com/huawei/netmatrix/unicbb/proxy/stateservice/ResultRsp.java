/*
 * Holds the reply to a state update as Jackson reads it: the result text and the list of objects
 * that failed to refresh. Unknown JSON fields are ignored, so extra fields in a reply do not stop
 * binding.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 状态刷新结果，result为success或fail，failObject为刷新失败的对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultRsp {
    private String result;

    private List<FailObject> failObject;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<FailObject> getFailObject() {
        return failObject;
    }

    public void setFailObject(List<FailObject> failObject) {
        this.failObject = failObject;
    }
}
