/*
 * Stand-in for the platform's async REST callback: told the response, or the failure, of one
 * async call.
 */
package com.huawei.bsp.roa.util.restclient;

public interface RestfulAsyncCallback {
    void onResponse(RestfulResponse response);

    void onFailure(Throwable cause);
}
