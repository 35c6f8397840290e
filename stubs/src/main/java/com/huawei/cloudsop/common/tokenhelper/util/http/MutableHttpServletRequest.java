/*
 * Stand-in for the platform's changeable request wrapper.
 */
package com.huawei.cloudsop.common.tokenhelper.util.http;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class MutableHttpServletRequest extends HttpServletRequestWrapper {
    public MutableHttpServletRequest(HttpServletRequest request) {
        super(request);
    }
}
