/*
 * Maps TE link type labels between six detailed labels and two coarse categories. From a
 * TELinkNceDO owner, a detailed label collapses to "electricalLink" or "opticalLink". From a
 * TELinkDO owner, a category expands to the list of detailed labels it covers, so one category
 * stands for several values. Other owners get the value back unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TELinkDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import java.util.ArrayList;
import java.util.List;

public class TELinkLogicalTypeTranslater implements IModelFiledTranslate {

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcObjectValue instanceof TELinkNceDO) {//从北向南向转换
            return translateToSuper((String)srcFieldValue);
        } else if (srcObjectValue instanceof TELinkDO) { //从南向北向转换
            return tranlateToNce((String)srcFieldValue);
        }
        return srcFieldValue;
    }

    public String translateToSuper(String srcFieldValue) {
        // Comparison ignores case, so "odu" and "ODU" both map to "electricalLink"; unmatched
        // labels, null included, are returned as given.
        if ("ODU".equalsIgnoreCase(srcFieldValue) || "Electrical Link".equalsIgnoreCase(
            srcFieldValue)) {
            return "electricalLink";
        } else if ("OTS".equalsIgnoreCase(srcFieldValue) || "OPS".equalsIgnoreCase(srcFieldValue)
            || "OMS".equalsIgnoreCase(srcFieldValue) || "Optical Link".equalsIgnoreCase(
            srcFieldValue)) {
            return "opticalLink";
        }
        return srcFieldValue;
    }

    public List<String> tranlateToNce(String srcFieldValue) {
        // A new list is built on every call. Unmatched input, null included, returns this list
        // empty rather than null.
        List<String> nceValue = new ArrayList<>();
        if ("electricalLink".equalsIgnoreCase(srcFieldValue)) {
            nceValue.add("ODU");
            nceValue.add("Electrical Link");
            return nceValue;
        } else if ("opticalLink".equalsIgnoreCase(srcFieldValue)) {
            nceValue.add("OTS");
            nceValue.add("OPS");
            nceValue.add("OMS");
            nceValue.add("Optical Link");
            return nceValue;
        } else if ("all".equalsIgnoreCase(srcFieldValue)) {
            nceValue.add("ODU");
            nceValue.add("OTS");
            nceValue.add("OPS");
            nceValue.add("OMS");
            nceValue.add("Electrical Link");
            nceValue.add("Optical Link");
            return nceValue;
        }
        return nceValue;

    }
}
