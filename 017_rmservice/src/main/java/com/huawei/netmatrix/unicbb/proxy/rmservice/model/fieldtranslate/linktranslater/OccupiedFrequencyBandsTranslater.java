/*
 * Converts occupied frequency bands between a JSON string and a list of strings. When the owner is
 * a TELinkNceDO and the value is a String, the JSON is parsed into a list. When the owner is a
 * LinkMO or TopologicalLinkDO and the value is a List, the list is written out as JSON. Every
 * other combination of owner and value returns the value unchanged.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.google.common.base.Strings;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.TELinkNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.List;

public class OccupiedFrequencyBandsTranslater implements IModelFiledTranslate {

    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object sinkObject) {
        if (srcObjectValue instanceof TELinkNceDO) {
            if (srcFieldValue instanceof String) {
                return translateToNce((String)srcFieldValue);
            }
        } else {
            if (srcObjectValue instanceof LinkMO || srcObjectValue instanceof TopologicalLinkDO) {
                if (srcFieldValue instanceof List) {
                    List<String> ipctList = CastUtil.castList(srcFieldValue);
                    return translateToSuper(ipctList);
                } else {
                    return srcFieldValue;
                }
            }
        }
        return srcFieldValue;
    }

    /**
     * NCE模型转换为公共模型
     */
    public String translateToSuper(List<String> srcFieldValue) {
        return JsonUtil.toJson(srcFieldValue);
    }

    /**
     * 公共模型转换为NCE模型
     */
    public List<String> translateToNce(String srcFieldValue) {
        // A null or empty string yields null instead of an empty list, so the JSON parser never
        // receives blank input.
        if (Strings.isNullOrEmpty(srcFieldValue)) {
            return null;
        }
        return JsonUtil.fromJsonList(srcFieldValue, String.class);
    }

}
