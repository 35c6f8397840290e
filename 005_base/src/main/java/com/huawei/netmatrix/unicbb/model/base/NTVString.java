/*
 * Adds a type string and an appendix string to the fields inherited from NVString. Its StringDesc
 * annotations limit the type to 64 characters and the appendix to 5000.
 */
package com.huawei.netmatrix.unicbb.model.base;

import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

/**
 * 名称-类型-值及其附字符串
 *
 */
public class NTVString extends NVString {

    @StringDesc(maxLen = 64)
    private String type;

    @StringDesc(maxLen = 5000)
    private String appendix;

    public void setType(String type) {
        this.type = type;
    }

    public void setAppendix(String appendix) {
        this.appendix = appendix;
    }

    public String getType() {
        return this.type;
    }

    public String getAppendix() {
        return this.appendix;
    }
}
