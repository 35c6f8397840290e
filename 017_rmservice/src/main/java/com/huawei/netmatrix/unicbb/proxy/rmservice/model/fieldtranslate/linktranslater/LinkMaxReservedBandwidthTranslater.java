/*
 * Converts a link's maximum reserved bandwidth between a Double on LinkNceDO and a Long on LinkMO,
 * choosing the direction from the type of the owning object. A null value, or an owner of any
 * other type, gives null.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.fieldtranslate.linktranslater;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.model.resource.nce.LinkNceDO;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;

import java.util.Optional;

public class LinkMaxReservedBandwidthTranslater implements IModelFiledTranslate {
    @Override
    public Object translate(Object srcFieldValue, Object srcObjectValue, Object snkObject) {
        if (srcObjectValue instanceof LinkNceDO) {//源是北向
            return translateToSuper((Double)srcFieldValue);
        } else if (srcObjectValue instanceof LinkMO) {//源是公共模型
            return translateToNce((Long)srcFieldValue);
        }
        return null;
    }

    /**
     * 公共模型转换为NCE模型
     * @param srcFieldValue 公共模型命名
     * @return NCE实体的值
     */
    private Double translateToNce(Long srcFieldValue) {
        // Widening to double keeps every value up to 2^53 exact; larger values round to the
        // nearest double.
        return Optional.ofNullable(srcFieldValue).map(filedValue -> filedValue.doubleValue()).orElse(null);
    }

    /**
     * NCE模型转换为公共模型
     * @param srcFieldValue NCE字段名字
     * @return 公共实体的值
     */
    private Long translateToSuper(Double srcFieldValue) {

        // longValue truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0; NaN becomes 0.
        return Optional.ofNullable(srcFieldValue).map(filedValue -> filedValue.longValue()).orElse(null);
    }
}
