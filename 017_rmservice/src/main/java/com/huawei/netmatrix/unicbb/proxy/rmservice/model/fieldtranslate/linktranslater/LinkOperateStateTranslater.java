/*
 * Translates a link's operational state between the words "up"/"down" used on LinkMO and the codes
 * "0"/"1" used on LinkNceDO, and the owning object picks the direction. Owners of any other type
 * get the value back untouched, and unmatched values also pass through unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

public class LinkOperateStateTranslater implements IModelFiledTranslate {

    /**
     * Matched without regard to case but always written back in lower case, so "UNKNOWN" becomes
     * "unknown" in either direction.
     */
    private static final String UNKNOWN = "unknown";

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcObjectValue instanceof LinkNceDO) { //从北向南向转换
            return translateToSuper((String)srcFieldValue);
        } else if (srcObjectValue instanceof LinkMO) { //从南向北向转换
            return translateToNce((String)srcFieldValue);
        }
        return srcFieldValue;
    }

    private String translateToNce(String srcFieldValue) {
        String retValue = srcFieldValue;
        // Example: "up" gives "0", but "Up" is not matched and stays "Up".
        if ("up".equals(srcFieldValue)) {
            retValue = "0";
        } else if ("down".equals(srcFieldValue)) {
            retValue = "1";
        } else if (UNKNOWN.equalsIgnoreCase(srcFieldValue)) {
            retValue = UNKNOWN;
        }
        return retValue;
    }

    private String translateToSuper(String srcFieldValue) {
        String retValue = srcFieldValue;
        if ("0".equals(srcFieldValue)) {
            retValue = "up";
        } else if ("1".equals(srcFieldValue)) {
            retValue = "down";
        } else if (UNKNOWN.equalsIgnoreCase(srcFieldValue)) {
            retValue = UNKNOWN;
        }
        return retValue;
    }
}
