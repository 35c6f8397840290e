package com.huawei.netmatrix.unicbb.util.json;

import java.util.Locale;

/**
 * 增加Jsonpath的报错信息
 */
public class ExceptionWithJsonPath extends Exception {
    /**
     * Builds a JSON path from the failing leaf outward. needPrevDot says whether the next
     * prepended name must be joined with a dot.
     */
    private static final long serialVersionUID = -8001081046315986223L;

    // JsonString定位符: 如 .content[0]
    private String locator;

    private boolean needPrevDot;

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param msg 错误信息
     */
    public ExceptionWithJsonPath(String msg) {
        super(msg);
        this.locator = "";
        this.needPrevDot = false;
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param cause 原始异常
     * @param msg 错误信息
     */
    public ExceptionWithJsonPath(Exception cause, String msg) {
        super(msg, cause);
        this.locator = "";
        this.needPrevDot = false;
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 定位符
     * @param msg     错误信息
     */
    public ExceptionWithJsonPath(String locator, String msg) {
        super(msg);
        this.locator = locator;
        // An empty locator gets no dot, so the first prefix becomes the whole path.
        this.needPrevDot = locator.length() != 0;
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 树枝索引
     * @param msg 错误信息
     */
    public ExceptionWithJsonPath(int locator, String msg) {
        super(msg);
        this.locator = String.format(Locale.ENGLISH,"[%d]",locator);
        this.needPrevDot = false;
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 父级定位符
     * @param err     原始异常
     */
    public ExceptionWithJsonPath(String locator, ExceptionWithJsonPath err) {
        // Takes the message and path of err, keeps err as the cause and prepends locator to the
        // copied path; err itself is not changed.
        super(err.getMessage(), err);
        this.locator = err.locator;
        this.needPrevDot = err.needPrevDot;

        concatLocator(locator);
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 父级定位符
     * @param err     原始异常
     */
    public ExceptionWithJsonPath(int locator, ExceptionWithJsonPath err) {
        super(err.getMessage(), err);
        this.locator = err.locator;
        this.needPrevDot = err.needPrevDot;

        concatLocator(locator);
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 定位符(attr name or tree index)
     * @param err     原始异常
     */
    public ExceptionWithJsonPath(String locator, Exception err) {
        super(err.getMessage(), err);
        this.locator = locator;
        this.needPrevDot = true;
    }

    /**
     * ExceptionWithJsonPath构造函数
     *
     * @param locator 定位符(树枝索引)
     * @param err     原始异常
     */
    public ExceptionWithJsonPath(int locator, Exception err) {
        super(err.getMessage(), err);
        this.locator = String.format(Locale.ENGLISH,"[%d]",locator);
        this.needPrevDot = false;
    }

    /**
     * 获取定位符
     *
     * @return 定位符
     */
    public String getLocator() {
        return locator;
    }

    /**
     * 添加定位符
     *
     * @param prev 前缀
     * @return ExceptionWithJsonPath实例
     */
    public ExceptionWithJsonPath addLocator(String prev) {
        // Changes this instance and returns it so calls can chain; prefixes are added innermost
        // first.
        return concatLocator(prev);
    }

    /**
     * 添加定位符
     *
     * @param prev 前缀
     * @return ExceptionWithJsonPath实例
     */
    public ExceptionWithJsonPath addLocator(int prev) {
        return concatLocator(prev);
    }

    /**
     * E.g. path "name" (dot needed), then prefix "content", gives "content.name". Path "[0].name"
     * (no dot) gives "content[0].name".
     */
    private ExceptionWithJsonPath concatLocator(String prev) {
        if (needPrevDot) {
            locator = prev.concat(".").concat(locator);
        } else {
            locator = prev.concat(locator);
        }
        this.needPrevDot = true;
        return this;
    }

    private ExceptionWithJsonPath concatLocator(int prev) {
        if (needPrevDot) {
            locator = String.format(Locale.ENGLISH,"[%d].%s",prev, locator);
        } else {
            locator = String.format(Locale.ENGLISH,"[%d]%s",prev, locator);
        }
        // After an index prefix, a following name joins with no dot, e.g. "items" + "[0].name"
        // gives "items[0].name".
        this.needPrevDot = false;
        return this;
    }
}
