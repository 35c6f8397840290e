/*
 * Translates LTP direction between the codes prefixed with D_ and the common names held by
 * LTPDirectionEnum. LogicalTerminationPointDO and TerminationPointMO owners send the value through
 * translateToNce, and every other owner goes to translateToSuper. Both mappers return null for
 * null or unmatched input, so unknown values are dropped rather than passed on.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater;

import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.nce.type.LTPDirectionEnum;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

public class LTPDirectionTranslater implements IModelFiledTranslate {
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcFieldValue == null) {
            return null;
        }
        // The other branch has no type check: any owner that is not a super model, null included,
        // is treated as the source of enum common names.
        if (isSuperModel(srcObjectValue)) {
            return translateToNce((String)srcFieldValue);
        }
        return translateToSuper((String) srcFieldValue);
    }

    protected boolean isSuperModel(Object srcObjectValue) {
        return srcObjectValue instanceof LogicalTerminationPointDO || srcObjectValue instanceof TerminationPointMO;
    }

    public String translateToSuper(String srcFieldValue) {
        if (null == srcFieldValue) {
            return null;
        }
        // Matching against the enum's common names ignores case, while the switch in
        // translateToNce is exact, so "d_source" would not be recognised there.
        if (srcFieldValue.equalsIgnoreCase(LTPDirectionEnum.UNDEFINED_UNKNOWN.getCommonName())) {
            return "D_NA";
        } else if (srcFieldValue.equalsIgnoreCase(LTPDirectionEnum.BIDIRECTIONAL.getCommonName())) {
            return "D_BIDIRECTIONAL";
        } else if (srcFieldValue.equalsIgnoreCase(LTPDirectionEnum.SOURCE.getCommonName())) {
            return "D_SOURCE";
        } else if (srcFieldValue.equalsIgnoreCase(LTPDirectionEnum.SINK.getCommonName())) {
            return "D_SINK";
        } else {
            return null;
        }
    }

    public String translateToNce(String srcFieldValue) {
        if (null == srcFieldValue) {
            return null;
        }
        // A switch on a String compares with equals; null is filtered out above because switching
        // on null throws NullPointerException.
        switch (srcFieldValue) {
            case "D_NA" :
                return LTPDirectionEnum.UNDEFINED_UNKNOWN.getCommonName();
            case "D_BIDIRECTIONAL" :
                return LTPDirectionEnum.BIDIRECTIONAL.getCommonName();
            case "D_SOURCE" :
                return LTPDirectionEnum.SOURCE.getCommonName();
            case "D_SINK" :
                return LTPDirectionEnum.SINK.getCommonName();
            default :
                return null;
        }
    }
}
