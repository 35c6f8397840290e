package com.huawei.netmatrix.unicbb.proxy.operlog;

import org.apache.commons.lang.StringUtils;

/**
 * 从http request头中获取的信息
 */
public class InfoFromRequest {
    /**
     * 请求URI
     */
    private final String requestURI;

    /**
     * 方法
     */
    private final String method;

    /**
     * 语言
     */
    private final String lang;

    /**
     * 终端类型
     */
    private final String terminal;

    /**
     * 用户ID
     */
    private final String userId;

    /**
     * 构造函数
     * 
     * @param requestURI 请求URI
     * @param method 方法
     * @param lang 语言
     * @param terminal 终端
     * @param userId 用户ID
     */
    public InfoFromRequest(String requestURI, String method, String lang, String terminal, String userId) {
        // Fields are set once here and never change.
        super();
        this.requestURI = requestURI;
        this.method = method;
        this.lang = lang;
        this.terminal = terminal;
        this.userId = userId;
    }

    /**
     * @return the requestURI
     */
    public String getRequestURI() {
        return requestURI;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @return the lang
     */
    public String getLang() {
        return lang;
    }

    /**
     * @return the terminal
     */
    public String getTerminal() {
        return terminal;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Valid only when request URI and method are both non-empty. Lang, terminal and userId may be
     * null or empty.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(this.requestURI)) {
            return false;
        }
        if (StringUtils.isEmpty(this.method)) {
            return false;
        }
        return true;
    }

}
