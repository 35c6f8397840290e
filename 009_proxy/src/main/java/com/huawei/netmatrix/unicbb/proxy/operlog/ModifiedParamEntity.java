/*
 * Describes one changed parameter, with its name, old and new values, extra text and a flag.
 * ModifiedParamMgr.formatValue reads the flag to choose between a formatted old-to-new description
 * followed by the extra text, and the extra text alone. Instances come from a converter's
 * getModifiedParams list and are kept only when their name matches a configured log parameter.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

/**
 * 修改参数实体 这个实体描述的属性，与框架注解里面的描述属性信息，最终会替换框架中的信息
 *
 */
public class ModifiedParamEntity {

    /**
     * 参数名称
     */
    private String name = "";

    /**
     * 修改前的参数值
     */
    private Object oldValue;

    /**
     * 修改后的参数值
     */
    private Object modifiedValue;

    /**
     * 额外的信息或者是如果参数是非字个类对象型，需要另外构造字符串的场合
     */
    private String additionalInfo = "";

    /**
     * 需要框架进行前后参数对比
     */
    private boolean additionalFlag = true;

    /**
     * Leaves the name and extra text as "" and the flag true, while both values stay null until
     * they are set.
     */
    public ModifiedParamEntity() {
    }

    /**
     * 构造修改参数实体
     *
     * @param name
     *            名称
     * @param oldValue
     *            oldValue
     * @param modifiedValue
     *            modifiedValue
     * @param additionalInfo
     *            additionalInfo
     * @param isAdditional
     *            是否需要框架默认处理
     */
    public ModifiedParamEntity(String name, Object oldValue, Object modifiedValue, String additionalInfo,
        boolean isAdditional) {
        super();
        this.name = name;
        this.oldValue = oldValue;
        this.modifiedValue = modifiedValue;
        this.additionalInfo = additionalInfo;
        this.additionalFlag = isAdditional;
    }

    /**
     * Leaves additionalInfo as "" and additionalFlag as true, so the formatted old-to-new text is
     * used.
     */
    public ModifiedParamEntity(String name, Object oldValue, Object modifiedValue) {
        super();
        this.name = name;
        this.oldValue = oldValue;
        this.modifiedValue = modifiedValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getModifiedValue() {
        return modifiedValue;
    }

    public void setModifiedValue(Object modifiedValue) {
        this.modifiedValue = modifiedValue;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * True means formatValue builds the old-to-new text and then appends additionalInfo; false
     * means only additionalInfo is logged.
     */
    public boolean isAdditional() {
        return additionalFlag;
    }

    public void setAdditional(boolean isAdditional) {
        this.additionalFlag = isAdditional;
    }

}
