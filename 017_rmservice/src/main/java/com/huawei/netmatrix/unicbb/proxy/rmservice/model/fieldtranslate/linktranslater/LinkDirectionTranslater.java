/*
 * Translates a link's direction string between two spellings, and the type of the object that owns
 * the field picks the mapping. A TopologicalLinkDO or LinkMO owner sends the value through
 * translateToNce, a LinkNceDO owner through translateToSuper, and any other owner yields null.
 * Strings that match neither branch, null included, come back unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

public class LinkDirectionTranslater implements IModelFiledTranslate {

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (isSuperModel(srcObjectValue)) {
            // The cast throws ClassCastException if the field value is not a String; a null value
            // casts fine and comes back as null.
            return translateToNce((String)srcFieldValue);
        } else if (srcObjectValue instanceof LinkNceDO) {
            return translateToSuper((String)srcFieldValue);
        }
        return null;
    }

    protected boolean isSuperModel(Object srcObjectValue) {
        return srcObjectValue instanceof TopologicalLinkDO || srcObjectValue instanceof LinkMO;
    }

    /**
     * Example: "bi_direction" becomes "bidirectional", while "both" is returned as "both".
     */
    public String translateToNce(String srcFieldValue) {
        String retValue = srcFieldValue;
        //单向
        if ("uni_direction".equals(srcFieldValue)) {
            retValue = "unidirectional";
            //双向
        } else if ("bi_direction".equals(srcFieldValue)) {
            retValue = "bidirectional";
        }
        return retValue;
    }

    public String translateToSuper(String srcFieldValue) {
        String retValue = srcFieldValue;
        //单向
        if ("unidirectional".equals(srcFieldValue)) {
            retValue = "uni_direction";
            //双向
        } else if ("bidirectional".equals(srcFieldValue)) {
            retValue = "bi_direction";
        }
        return retValue;
    }
}
