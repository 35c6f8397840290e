/*
 * Maps link type labels between two vocabularies, with five pairs in each direction, such as "IP
 * Link" and "ipLink". translate chooses the direction from the owning object: a LinkNceDO goes to
 * translateToSuper, and any other owner, null included, goes to translateToNCE. The two static
 * mappers are exact inverses of each other, and both return unmatched input unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

public class LinkLogicalTypeTranslater implements IModelFiledTranslate {

    /**
     * Matching is case-sensitive, so "fiber" is not recognised and is returned as "fiber".
     */
    public static String translateToSuper(String srcFieldValue) {
        String retValue = srcFieldValue;
        //物理链路
        if ("Fiber".equals(srcFieldValue)) {
            retValue = "fiberLink";
            //L2链路
        } else if ("L2 Link".equals(srcFieldValue)) {
            retValue = "l2Link";
            //L3 链路
        } else if ("IP Link".equals(srcFieldValue)) {
            retValue = "ipLink";
        } else if ("TRUNK Link".equals(srcFieldValue)) {
            retValue = "trunkLink";
        } else if ("IGP Link".equals(srcFieldValue)) {
            retValue = "igpLink";
        }
        return retValue;
    }

    public static String translateToNCE(String srcFieldValue) {
        String retValue = srcFieldValue;
        //物理链路
        if ("fiberLink".equals(srcFieldValue)) {
            retValue = "Fiber";
            //L2链路
        } else if ("l2Link".equals(srcFieldValue)) {
            retValue = "L2 Link";
            //L3 链路
        } else if ("ipLink".equals(srcFieldValue)) {
            retValue = "IP Link";
        } else if ("trunkLink".equals(srcFieldValue)) {
            retValue = "TRUNK Link";
        } else if ("igpLink".equals(srcFieldValue)) {
            retValue = "IGP Link";
        }
        return retValue;
    }

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        // There is no null fallback here, so any owner that is not a LinkNceDO is treated as the
        // other model. A value that is not a String throws ClassCastException at the cast.
        if (srcObjectValue instanceof LinkNceDO) {
            return translateToSuper((String)srcFieldValue);
        } else {
            return translateToNCE((String)srcFieldValue);
        }

    }
}
