/*
 * Converts an LTP's IPv4 mask between mask text and an Integer prefix through IpUtils. A
 * LogicalTerminationPointDO or TerminationPointMO owner turns a mask string into a prefix. An
 * LTPNceDO owner turns an Integer prefix back into a mask. Null values and owners of other types
 * give null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.ltptranslater;

import com.huawei.netmatrix.unicbb.model.resource.TerminationPointMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LTPNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.ip.IpUtils;

public class LTPAddrv4MaskTranslater implements IModelFiledTranslate {
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        // Checked first so that neither IpUtils call ever receives null.
        if (srcFieldValue == null) {
            return null;
        }
        if (isSuperModel(srcObjectValue)) {
            return translateToNce((String)srcFieldValue);
        } else if (srcObjectValue instanceof LTPNceDO) {
            // A value that is not an Integer throws ClassCastException at this cast.
            return translateToSuper((Integer)srcFieldValue);
        }

        return null;
    }

    protected boolean isSuperModel(Object srcObjectValue) {
        return srcObjectValue instanceof LogicalTerminationPointDO || srcObjectValue instanceof TerminationPointMO;
    }

    private String translateToSuper(Integer srcFieldValue) {
        return IpUtils.prefixToMask(srcFieldValue);
    }

    private Integer translateToNce(String srcFieldValue) {
        return IpUtils.maskToPrefix(srcFieldValue);
    }
}
