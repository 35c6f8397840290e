/*
 * Per-parameter settings for a modify log entry: extra text, whether modified-data details are
 * wanted, and whether the parameter is a key. Each constructor sets only its own fields and leaves
 * the rest at their defaults.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

public class ModParamEntity {

    public ModParamEntity() {

    }

    public ModParamEntity(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /**
     * Sets only the key flag; additionalInfo stays "" and needModDataInfo stays true.
     */
    public ModParamEntity(boolean isKey) {
        this.key = isKey;
    }

    public ModParamEntity(String additionalInfo, boolean needModDataInfo) {
        this.additionalInfo = additionalInfo;
        this.needModDataInfo = needModDataInfo;
    }

    // 额外的信息或者是如果参数是非字个类对象型，需要另外构造字符串的场合
    private String additionalInfo = "";

    /**
     * Defaults to true unless the two-argument constructor or the setter clears it.
     */
    private boolean needModDataInfo = true;

    /**
     * False unless it is set through the boolean constructor or setKey.
     */
    private boolean key;

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public boolean isNeedModDataInfo() {
        return needModDataInfo;
    }

    public void setNeedModDataInfo(boolean needModDataInfo) {
        this.needModDataInfo = needModDataInfo;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean isKey) {
        this.key = isKey;
    }

}
