package com.huawei.netmatrix.unicbb.proxy.operlog.base.log;

/**
 * <br>
 * 操作日志信息，其中包含用户和操作内容信息
 */
public class OperLogInfo {
    /**
     * 填写操作的动作
     */
    private String operation;

    /**
     * 操作结果，包含成功、失败和部分成功
     */
    private String result;

    /**
     * 填写操作的详细描述
     */
    private String detail;

    /**
     * 操作日志级别：主要、次要和提示
     */
    private String level;

    /**
     * 填写操作者的用户ID
     */
    private String userId;

    /**
     * 操作时间（毫秒）
     */
    private long dateTime;

    /**
     * 操作源，系统来源
     */
    private String source;

    /**
     * 终端信息
     */
    private String terminal;

    /**
     * 操作的对象
     */
    private String targetObj;

    /**
     * 默认构造方法
     */
    public OperLogInfo() {}

    /**
     * 带参数构造方法
     *
     * @param operation
     *          操作的动作
     * @param detail
     *          操作的详细描述
     * @param source
     *          操作源，模块或来源
     * @param targetObj
     *          操作的对象
     */
    public OperLogInfo(String operation, String detail, String source, String targetObj) {
        // Only these four fields are set here. Result, level, user ID and terminal stay null, and
        // dateTime stays 0, until writeLog fills them.
        this.operation = operation;
        this.detail = detail;
        this.source = source;
        this.targetObj = targetObj;
    }

    /**
     * @param operation
     * @Description:<br>
     * 填写操作的动作
     */
    public void setOperation(final String operation) {
        // Through writeLog with a request, operation, detail and source are used as resource keys
        // and replaced by localised text. writeLogString sends them unchanged.
        this.operation = operation;
    }

    /**
     * @param result
     * @Description:<br>
     * 操作结果
     */
    public void setResult(final String result) {
        this.result = result;
    }

    /**
     * @param detail
     * @Description:<br>
     * 填写操作的详细描述
     */
    public void setDetail(final String detail) {
        this.detail = detail;
    }

    /**
     * @param level
     * @Description:<br>
     * 操作日志级别
     */
    public void setLevel(final String level) {
        this.level = level;
    }

    /**
     * @param userId
     * @Description:<br>
     * 填写操作者的用户ID
     */
    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * @param dateTime
     * @Description:<br>
     * 操作时间
     */
    public void setDateTime(final long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @param source
     * @Description:<br>
     * 操作源
     */
    public void setSource(final String source) {
        this.source = source;
    }

    /**
     * @param terminal
     * @Description:<br>
     * 终端信息
     */
    public void setTerminal(final String terminal) {
        this.terminal = terminal;
    }

    /**
     * @param targetObj
     * @Description:<br>
     * 操作的对象
     */
    public void setTargetObj(final String targetObj) {
        this.targetObj = targetObj;
    }

    /**
     * @return
     * @Description:<br>
     * 操作的动作
     */
    public String getOperation() {
        // MAPPER serialises this class through its getters, so every getter name becomes a
        // property of the posted audit record. Renaming a getter changes the payload.
        return operation;
    }

    /**
     * @return
     * @Description:<br>
     * 操作结果
     */
    public String getResult() {
        return result;
    }

    /**
     * @return
     * @Description:<br>
     * 操作的详细描述
     */
    public String getDetail() {
        return detail;
    }

    /**
     * @return
     * @Description:<br>
     * 操作日志级别
     */
    public String getLevel() {
        return level;
    }

    /**
     * @return
     * @Description:<br>
     * 操作者的用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return
     * @Description:<br>
     * 操作时间
     */
    public long getDateTime() {
        // Milliseconds since the epoch. Because the field is a primitive, an unset time is sent as
        // 0 rather than left out.
        return dateTime;
    }

    /**
     * @return
     * @Description:<br>
     * 操作源
     */
    public String getSource() {
        return source;
    }

    /**
     * @return
     * @Description:<br>
     * 终端信息
     */
    public String getTerminal() {
        return terminal;
    }

    /**
     * @return
     * @Description:<br>
     * 操作的对象
     */
    public String getTargetObj() {
        return targetObj;
    }
}
