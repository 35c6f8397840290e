/*
 * Holds the identifier pairs returned when relations are created.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import java.util.List;

public final class RelationCreateResponse {
    /** 返回结果 */
    private List<ResIdPair> result;

    /**
     * @return the result
     */
    public List<ResIdPair> getResult() {
        return result;
    }

    /**
     * @param result
     *            the result to set
     */
    public void setResult(List<ResIdPair> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, so the text reads "result=null" when no result is set.
        return "RelationCreateResponse [result=" + result + "]";
    }

}
