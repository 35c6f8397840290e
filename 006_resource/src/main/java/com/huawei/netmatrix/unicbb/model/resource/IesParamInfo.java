/*
 * Parameters parsed from the JSON param info string of a DeviceIes: tenant name, port, meta model
 * id, user name, auth type and password. Device reads only the user name and port.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import java.util.Objects;

public class IesParamInfo {
    private String tenantName;

    /**
     * Kept as text; Device converts it with Integer.parseInt, which throws on null or non-numeric
     * values.
     */
    private String port;

    private String metaModelId;

    private String userName;

    private String authType;

    /**
     * Cloned on both set and get. Unlike AuthInfo, a null password stays null and comes back as
     * null, so callers must check for it.
     */
    private char[] password;

    public char[] getPassword() {
        return Objects.isNull(password) ? null : password.clone();
    }

    public void setPassword(char[] password) {
        this.password = Objects.isNull(password) ? null : password.clone();
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void setMetaModelId(String metaModelId) {
        this.metaModelId = metaModelId;
    }

    public String getMetaModelId() {
        return metaModelId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthType() {
        return authType;
    }
}
