/*
 * Wraps the outcome of an object creation request in a single result field.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

public class ObjectCreateResponse {
    /** 执行结果 */
    private ObjectCreateResult result;

    public ObjectCreateResult getResult() {
        return result;
    }

    public void setResult(ObjectCreateResult result) {
        this.result = result;
    }

}
