package com.huawei.netmatrix.unicbb.proxy.driverrouter.driver;

import java.util.List;

/**
 * 根据ctrlid获取IES的结果
 *
 */
public class URLModel {

    private String nativeId;

    /**
     * Adapter address prefix; the send path is appended directly, so a prefix ending in a slash
     * plus a path starting with one gives a doubled slash.
     */
    private String url;

    private List<String> resourceInnerId;

    /**
     * Sets native id.
     *
     * @param nativeId the native id
     */
    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    /**
     * Sets url.
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets resource inner id.
     *
     * @param resourceInnerId the resource inner id
     */
    public void setResourceInnerId(List<String> resourceInnerId) {
        this.resourceInnerId = resourceInnerId;
    }

    /**
     * Gets native id.
     *
     * @return the native id
     */
    public String getNativeId() {
        return nativeId;
    }

    /**
     * Gets url.
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Gets resource inner id.
     *
     * @return the resource inner id
     */
    public List<String> getResourceInnerId() {
        return resourceInnerId;
    }

}
