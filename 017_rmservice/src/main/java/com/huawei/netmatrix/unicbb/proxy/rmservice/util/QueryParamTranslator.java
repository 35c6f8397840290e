/*
 * Rewrites upper-layer query filters and values into the NCE model's terms: field names are mapped
 * through the supplied nceKeys, and values are converted by the first field translator configured
 * for the upper-layer field. Raw string values are first parsed into the upper-layer field's boxed
 * numeric or Boolean type before translation. translate walks a Filter tree and replaces its
 * simple conditions in place, while transToNceValue and transToNceValueList convert single string
 * values.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.Configure;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryParamTranslator {
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryParamTranslator.class);

    /**
     * Upper-layer model used to look up field types by reflection, and instantiated fresh for
     * every translator call.
     */
    private final Class<?> superModelClass;

    /**
     * Translator configuration keyed by upper-layer field name; only the first Configure in each
     * list is consulted.
     */
    private final Map<String, List<Configure>> translateConfigure;

    public QueryParamTranslator(Class<?> superModelClass, Map<String, List<Configure>> translateConfigure) {
        this.superModelClass = superModelClass;
        this.translateConfigure = translateConfigure;
    }

    /**
     * Returns the value unchanged when no configuration or translator exists, or when the model
     * class cannot be instantiated.
     */
    private Object translate2NceValue(String superFieldName, Object superValue) {
        // get translater and translate field value
        List<Configure> configList = translateConfigure.get(superFieldName);
        if (CollectionUtils.isEmpty(configList)) {
            // no translater no translate
            return superValue;
        } else {
            try {
                // Only the first configuration's translator is used, even when several are
                // configured for the field.
                IModelFiledTranslate translator = configList.get(0).getFieldTranslatorClass();
                if (translator == null) {
                    return superValue;
                } else {
                    return translator.translate(superValue, superModelClass.newInstance(), null);
                }
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                LOGGER.error("Cannot find default for Class:{}", superModelClass.getName(), e);
                return superValue;
            }
        }
    }

    private PropertyFilterCondition<?> getNceFilter(PropertyFilterCondition<?> superCondition, String superKey,
            String nceKey) {
        PropertyFilterCondition<?> nceCondition;
        Object superVal = superCondition.getValue();
        // List values, such as those for IN-style operators, are translated element by element,
        // and the results are kept in the same order.
        if (superVal instanceof List) {
            List<Object> superVals = CastUtil.castList(superVal);
            List<Object> nceVals = new ArrayList<>();
            for (Object val : superVals) {
                Object nceVal = translate2NceValue(superKey, val);
                nceVals.add(nceVal);
            }
            nceCondition = new PropertyFilterCondition<>(nceKey, nceVals);

        } else {
            Object superValue = superCondition.getValue();
            Object nceValue = null;
            // A null scalar value skips translation and remains null in the NCE condition.
            if (superValue != null) {
                nceValue = translate2NceValue(superKey, superValue);
            }
            nceCondition = new PropertyFilterCondition<>(nceKey, nceValue);
        }

        // The operator and case sensitivity are copied unchanged, so only the field name and value
        // differ from the upper-layer condition.
        nceCondition.setOperator(superCondition.getOperator());
        nceCondition.setCaseSensitive(superCondition.isCaseSensitive());
        return nceCondition;
    }

    /**
     * 查询参数转化
     * @param filter
     *            上层查询参数
     * @param nceKeys
     *            nce模型中的字段
     */
    public void translate(Filter filter, Map<String, List<String>> nceKeys) {
        // A null filter is ignored, which also ends the recursion on null nested filters.
        if (filter == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(filter.getSimple())) {
            List<PropertyFilterCondition<?>> simple = new ArrayList<>();
            for (PropertyFilterCondition<?> superCondition : filter.getSimple()) {
                String superKey = superCondition.getName();
                // Conditions on fields without an NCE mapping are kept as they are.
                if (nceKeys.containsKey(superKey)) {
                    // Only the first NCE key is used when a field maps to several.
                    String nceKey = nceKeys.get(superKey).get(0);
                    PropertyFilterCondition<?> nceCondition = getNceFilter(superCondition, superKey, nceKey);
                    simple.add(nceCondition);
                } else {
                    simple.add(superCondition);
                }
            }
            // The rebuilt list replaces the original, so the caller's Filter is modified in place.
            filter.setSimple(simple);
        }
        if (CollectionUtils.isNotEmpty(filter.getComplex())) {
            // Nested filters are translated recursively with the same key mapping.
            for (Filter complex : filter.getComplex()) {
                translate(complex, nceKeys);
            }
        }
    }

    /**
     * transToNceValue
     * @param superFieldName
     *            superFieldName
     * @param superValue
     *            superValue
     * @return Object
     */
    public Object transToNceValue(String superFieldName, String superValue) {
        // Without any configuration, the value is only converted to the field's type.
        if (translateConfigure == null) {
            return transToSrcFieldTypeValue(superFieldName, superValue);
        }

        // get translater and translate field value
        List<Configure> configList = translateConfigure.get(superFieldName);
        if (CollectionUtils.isNotEmpty(configList)) {
            try {
                IModelFiledTranslate translater = configList.get(0).getFieldTranslatorClass();
                if (translater != null) {
                    // The translator receives the typed value, for example Integer 5 for "5" on an
                    // Integer field, not the raw string.
                    Object value = transToSrcFieldTypeValue(superFieldName, superValue);
                    return translater.translate(value, superModelClass.newInstance(), null);
                }
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                LOGGER.error("Cannot find default for Class:{}", superModelClass.getName(), e);
            }
        }
        return transToSrcFieldTypeValue(superFieldName, superValue);
    }

    /**
     * Null results are dropped, so the returned list can be shorter than the input list.
     */
    public List<Object> transToNceValueList(String superFieldName, List<String> superValues) {
        List<Object> nceValueList = new ArrayList<>(superValues.size());
        for (String superValue : superValues) {
            Object nceValue = transToNceValue(superFieldName, superValue);
            if (nceValue != null) {
                nceValueList.add(nceValue);
            }
        }
        return nceValueList;
    }

    /**
     * Parses the string into the field's boxed type. A non-numeric string on an Integer, Long,
     * Float or Double field throws NumberFormatException, and on a Boolean field any string other
     * than "true" (ignoring case) yields false.
     */
    private Object transToSrcFieldTypeValue(String superFieldName, String superValue) {
        // get source field type and transfer to source type value
        Field field = ClassFieldManager.getInstance().getFiled(this.superModelClass, superFieldName);
        Class<?> fieldType = field.getType();
        if (Integer.class.equals(fieldType)) {
            return Integer.valueOf(superValue);
        } else if (Long.class.equals(fieldType)) {
            return Long.valueOf(superValue);
        } else if (Float.class.equals(fieldType)) {
            return Float.valueOf(superValue);
        } else if (Boolean.class.equals(fieldType)) {
            return Boolean.valueOf(superValue);
        } else if (Double.class.equals(fieldType)) {
            return Double.valueOf(superValue);
        } else {
            return superValue;
        }
    }
}
