/*
 * Holds one entry of an adapter URL listing, a native ID, a URL and a list of resource inner IDs,
 * set through setters and used as the element type of AdapterUrlResponse's data list.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.adapter;

import java.util.List;

public class AdapterUrl {
   private  List<String>  resourceInnerId;
   private  String  nativeId;
   private  String  url;

    public List<String> getResourceInnerId() {
        return resourceInnerId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getUrl() {
        return url;
    }

    public void setResourceInnerId(List<String> resourceInnerId) {
        this.resourceInnerId = resourceInnerId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
