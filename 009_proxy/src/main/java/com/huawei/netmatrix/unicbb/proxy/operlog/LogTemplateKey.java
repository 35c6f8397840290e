/*
 * Identifies an operation-log template by HTTP method and url. equals and hashCode compare both
 * fields null-safely, so keys can be looked up in hash-based maps. calRegIndex tells where the
 * literal part of a url ends and a pattern part begins.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.Objects;

/**
 * 日志模板的键：HTTP方法和url，url可带正则部分
 */
public class LogTemplateKey {
    /**
     * 正则表达式起始字符，url中第一个这样的字符之前为普通路径
     */
    private static final String REG_CHARS = "[({*+?\\^$|";

    protected String method;

    protected String url;

    public LogTemplateKey() {
    }

    public LogTemplateKey(String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * 计算url中正则部分的起始位置
     *
     * @return 第一个正则字符的位置，普通url返回-1
     */
    public int calRegIndex() {
        if (url == null) {
            return -1;
        }
        // Returns the position of the first character found in REG_CHARS. For "/a/b/.*" that is
        // '*' at 6, because '.' is not in the set; a url with none of them gives -1.
        for (int i = 0; i < url.length(); i++) {
            if (REG_CHARS.indexOf(url.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LogTemplateKey other = (LogTemplateKey) obj;
        return Objects.equals(method, other.method) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, url);
    }

    @Override
    public String toString() {
        // A null field prints as "null".
        return method + " " + url;
    }
}
