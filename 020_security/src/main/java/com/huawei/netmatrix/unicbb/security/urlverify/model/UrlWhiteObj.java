/*
 * Holds one allow-list entry as a URL and an HTTP method bound by Jackson. Unknown JSON keys are
 * skipped instead of failing deserialization.
 */
package com.huawei.netmatrix.unicbb.security.urlverify.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * URL白名单条目：{"url":"/x/{id}","method":"GET"}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UrlWhiteObj {
    private String url;

    private String method;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
