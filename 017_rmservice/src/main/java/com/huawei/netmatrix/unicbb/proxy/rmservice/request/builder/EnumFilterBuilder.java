/*
 * Turns a query value for an enum-typed field into a condition marked case-sensitive, rewriting
 * each input to the spelling used in the field's allowed range. build looks up the mapped key and
 * the SupportFilter for the super key. parserEnumValue maps the single value or list of values
 * through transferValue, and the number of results picks EQUAL or IN.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 枚举过滤器构建。
 *
 */
public class EnumFilterBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(EnumFilterBuilder.class);

    /**
     * 枚举过滤器构造。
     *
     * @param parameterObject parameterObject
     * @param superKey superKey
     * @param nceValue nceValue
     * @return PropertyFilterCondition
     */
    public PropertyFilterCondition<Object> build(BuildFilterConditionParameter parameterObject, String superKey,
                                                 Object nceValue) {
        // Both maps must hold superKey, and its key list must have at least one entry, or the
        // lookups here and below throw. When no enum range is set, the condition keeps the raw
        // value and whatever operator it was created with.
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<Object>(
            parameterObject.getNceKeys().get(superKey).get(0), nceValue);
        simple.setCaseSensitive(true);
        SupportFilter supportFilter = parameterObject.getSupportFilterField().get(superKey);
        String enumRage = supportFilter.enumRage();

        // 枚举属性支持多选
        if (StringUtils.isNotEmpty(enumRage)) {
            List<String> enumRags = ListUtil.stringToList(enumRage);
            List<String> enumValues = parserEnumValue(nceValue, enumRags);
            // An empty result comes from an empty list or from a value that is neither a List nor
            // a String, such as a number; the error is logged and the raw value stays. Example:
            // with a range of UP and DOWN, "up" becomes EQUAL "UP", and [up, x] becomes IN [UP,
            // x].
            if (CollectionUtils.isEmpty(enumValues)) {
                LOGGER.error("Cannot find enum value in enum type:{}", superKey);
            } else if (enumValues.size() == 1) {
                simple.setOperator(Constants.Operator.EQUAL.toString());
                simple.setValue(enumValues.get(0));
            } else {
                simple.setOperator(Constants.Operator.IN.toString());
                simple.setValue(enumValues);
            }
        }
        return simple;
    }

    private List<String> parserEnumValue(Object nceValue, List<String> enumRags) {
        List<String> parserValues = new ArrayList<String>();
        if (nceValue instanceof List) {
            List<String> nceValueList = CastUtil.castList(nceValue);
            for (String nceValueStr : nceValueList) {
                String pValue = transferValue(nceValueStr, enumRags);
                if (pValue != null) {
                    parserValues.add(pValue);
                } else {
                    LOGGER.debug("Cannot find enum {} value for:{}", enumRags.toString(), nceValueStr);
                    parserValues.add(nceValueStr);
                }
            }
        } else if (nceValue instanceof String) {
            String pValue = transferValue((String) CastUtil.castModel(nceValue), enumRags);
            if (pValue != null) {
                parserValues.add(pValue);
            } else {
                parserValues.add(CastUtil.castModel(nceValue));
                LOGGER.debug("Cannot find enum {} value for:{}", enumRags.toString(), nceValue.toString());
            }
        }
        return parserValues;
    }

    /**
     * transferValue.
     *
     * @param nceValueStr nceValueStr
     * @param enumRags enumRags
     * @return String
     */
    private String transferValue(String nceValueStr, List<String> enumRags) {
        // The first case-insensitive match wins and the range's own spelling is returned. A null
        // input matches nothing and yields null, and parserEnumValue then keeps the input
        // unchanged.
        for (String enumStr : enumRags) {
            if (enumStr.equalsIgnoreCase(nceValueStr)) {
                return enumStr;
            }
        }
        return null;
    }
}
