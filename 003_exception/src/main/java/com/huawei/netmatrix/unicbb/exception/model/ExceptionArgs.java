package com.huawei.netmatrix.unicbb.exception.model;

/**
 * <p>此类封装的是关于异常处理的相关描述参数<p>
 */
public class ExceptionArgs {

    // 异常描述参数
    private String[] descArgs;
    
    // 异常原因参数
    private String[] reasonArgs;
    
    // 详细信息参数
    private String[] detailArgs;
    
    // 解决建议参数
    private String[] adviceArgs;

    /**
     * Fields stay null after this constructor. Every getter and setter calls clone, so a getter
     * throws NullPointerException until its field is set.
     */
    public ExceptionArgs() {
    }

    /**
     * All four arrays must be non-null, because clone on null throws NullPointerException. The
     * copies are shallow, which suffices since strings are immutable.
     */
    public ExceptionArgs(String[] descArgs, String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        this.descArgs = descArgs.clone();
        this.reasonArgs = reasonArgs.clone();
        this.detailArgs = detailArgs.clone();
        this.adviceArgs = adviceArgs.clone();
    }

    /**
     *
     * @return clone of String[] descArgs
     */
    public String[] getDescArgs() {
        return descArgs.clone();
    }

    /**
     *
     * @return clone of String[] reasonArgs
     */
    public String[] getReasonArgs() {
        return reasonArgs.clone(); 
    }

    /**
     *
     * @return clone of String[] detailArgs
     */
    public String[] getDetailArgs() {
        return detailArgs.clone(); 
    }

    /**
     *
     * @return clone of String[] advice args
     */
    public String[] getAdviceArgs() {
        return adviceArgs.clone();
    }

    /**
     * Sets descargs value.
     *
     * @param descArgs strings for field String[] descArgs
     */
    public void setDescArgs(String[] descArgs) {
        // Setters copy too, so neither the caller's array nor a returned array shares storage with
        // this object.
        this.descArgs = descArgs.clone();
    }

    /**
     * Sets reasonargs value.
     *
     * @param reasonArgs strings for field String[] reasonArgs
     */
    public void setReasonArgs(String[] reasonArgs) {
        this.reasonArgs = reasonArgs.clone();
    }

    /**
     * Sets detailargs value.
     *
     * @param detailArgs strings for field String[] detailArgs
     */
    public void setDetailArgs(String[] detailArgs) {
        this.detailArgs = detailArgs.clone();
    }

    /**
     * Sets adviceargs value.
     *
     * @param adviceArgs strings for field String[] adviceArgs
     */
    public void setAdviceArgs(String[] adviceArgs) {
        this.adviceArgs = adviceArgs.clone();
    }

}
