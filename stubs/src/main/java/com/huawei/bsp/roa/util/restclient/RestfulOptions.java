/*
 * Stand-in for the platform's REST call options: target host and port (when set they replace
 * those of unicbb.rest.url) and the timeout in ms (0 = the client's default).
 */
package com.huawei.bsp.roa.util.restclient;

public class RestfulOptions {
    private String host;

    private int port;

    private int restTimeout;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getRestTimeout() {
        return restTimeout;
    }

    public void setRestTimeout(int restTimeout) {
        this.restTimeout = restTimeout;
    }
}
