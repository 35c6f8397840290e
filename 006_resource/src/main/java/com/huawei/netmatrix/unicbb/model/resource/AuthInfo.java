/*
 * Holds login data for a resource: user name, port and transport protocol as strings, and a
 * password kept as a char array that is copied on the way in and out, so callers never share the
 * stored array.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import java.util.Objects;

public final class AuthInfo {

    private String userName;


    private char[] password;

    private String port;

    private String transProtocol;

    /**
     * A password that was never set (null) or was set empty comes back as a fresh zero-length
     * array, so callers need no null check.
     */
    public char[] getPassword() {
        if (password == null || password.length == 0) {
            return new char[0];
        }
        return password.clone();
    }

    public void setPassword(char[] pwd) {
        this.password = Objects.isNull(pwd) ? new char[0] : pwd.clone();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }

    public void setTransProtocol(String transProtocol) {
        this.transProtocol = transProtocol;
    }

    public String getTransProtocol() {
        return transProtocol;
    }
}
