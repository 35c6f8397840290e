/*
 * Turns query parameters for fields marked as special-undefined into OR groups added to a shared
 * filter. Each super key needs a non-blank value and a mapped key. Its value is split on '|', each
 * piece becomes one condition through generateSimpleFilterCondition, and the key is then removed
 * from queryPara so it is not handled again.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 特殊属性过滤器构建者。
 *
 */
public final class SpecUndefFilterBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpecUndefFilterBuilder.class);

    private SpecUndefFilterBuilder() {
    }

    /**
     * 构建特殊属性过滤器。
     *
     * @param superKeys superKeys
     * @param nceKeys nceKeys
     * @param supportFilterMap supportFilterMap
     * @param queryPara queryPara
     * @param filter filter
     */
    public static void buildSpecUndefFilter(List<String> superKeys, Map<String, List<String>> nceKeys,
                                            Map<String, SupportFilter> supportFilterMap, Map<String, String> queryPara, Filter filter) {
        if (CollectionUtils.isEmpty(superKeys)) {
            return;
        }

        for (String keys : superKeys) {
            // supportFilterMap must contain every listed key, or this lookup throws a
            // NullPointerException.
            if (!supportFilterMap.get(keys).specUndefined()) {
                LOGGER.warn("{} is not special undefined filter.", keys);
                continue;
            }

            if (StringUtils.isBlank(queryPara.get(keys))) {
                LOGGER.warn("Special undefined filter [{}] value is blank.", keys);
                continue;
            }

            // 如果源映射表没有此业务键, 就不需要进行下列任务
            if (!nceKeys.containsKey(keys)) {
                LOGGER.warn("Cannot find super key[{}] in nce model.", keys);
                continue;
            }

            // 特殊属性需要使用OR 进行拼接条件
            Filter complex = new Filter();
            complex.setLogOp(Constants.LogOp.OR.toString());
            // 将值进行转换
            String[] values = StringUtils.split(queryPara.get(keys).trim(), "|");
            for (String val : values) {
                complex.addSimple(generateSimpleFilterCondition(nceKeys, keys, val));
            }
            filter.addComplex(complex);

            // queryPara must be modifiable. A key repeated in superKeys finds its value gone on
            // the second pass and is skipped as blank.
            queryPara.remove(keys);
        }
    }

    private static PropertyFilterCondition<Object> generateSimpleFilterCondition(
        Map<String, List<String>> nceKeys, String keys, String val) {
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<Object>();
        simple.setName(nceKeys.get(keys).get(0));
        // Matching is exact. "null" gives IS_NULL, while "blank" gives an empty case-sensitive
        // value and "[]" gives that literal text, both keeping the operator the condition was
        // created with. Anything else, including "NULL", becomes a CONTAIN match. Example:
        // "null|abc" yields IS_NULL OR CONTAIN abc.
        switch (val) {
            case "null":
                simple.setOperator(Constants.Operator.IS_NULL.toString());
                break;
            case "blank":
                simple.setValue("");
                simple.setCaseSensitive(true);
                break;
            case "[]":
                simple.setValue(val);
                simple.setCaseSensitive(true);
                break;
            default:
                simple.setValue(val);
                simple.setOperator(Constants.Operator.CONTAIN.toString());
                break;
        }
        return simple;
    }
}
