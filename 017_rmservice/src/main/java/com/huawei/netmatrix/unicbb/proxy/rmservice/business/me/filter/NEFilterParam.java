/*
 * Holds the optional name, IP address, logical operator and IP-address operator that
 * NENameAndIpAddressFilter reads to build one combined filter. Each value is either copied from a
 * query-parameter map or set through a setter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.filter;

import java.util.Map;

public class NEFilterParam {
    private String name;

    private String ipAddress;

    private String logOp;

    private String ipAddressOperator;

    public NEFilterParam() {

    }

    /**
     * Reads the keys name, ipAddress, logOp and ipAddressOperator. A key missing from the map
     * leaves its field null, and a null map throws NullPointerException.
     */
    public NEFilterParam(final Map<String, String> queryPara) {
        this.name = queryPara.get("name");
        this.ipAddress = queryPara.get("ipAddress");
        this.logOp = queryPara.get("logOp");
        this.ipAddressOperator = queryPara.get("ipAddressOperator");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLogOp() {
        return logOp;
    }

    public void setLogOp(String logOp) {
        this.logOp = logOp;
    }

    String getIpAddressOperator() {
        return ipAddressOperator;
    }

    public void setIpAddressOperator(String ipAddressOperator) {
        this.ipAddressOperator = ipAddressOperator;
    }
}
