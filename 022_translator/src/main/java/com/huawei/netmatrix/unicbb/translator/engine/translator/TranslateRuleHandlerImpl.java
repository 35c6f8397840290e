/*
 * Applies a TranslatorRule to one sink field through a given setter. ruleHandle reads a single
 * source value from a getter or a Map key, falls back to the rule's default value when that is
 * null, and otherwise passes the value through TranslateValueHandler. ruleMultiHandle reads
 * several named source values into a map and lets the rule's multi converter combine them into one
 * sink value. Getters come from the shared MethodContainer cache.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TranslateRuleHandlerImpl implements TranslateRuleHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslateRuleHandlerImpl.class);

    /**
     * Default value that stands for a new empty ArrayList.
     */
    private static final String EMPTY_LIST = "[]";

    /**
     * Default value that stands for a new instance of the sink field's type.
     */
    private static final String EMPTY_OBJECT = "{}";

    @Autowired
    private MethodContainer methodContainer;

    @Autowired
    private TranslateValueHandler valueHandler;

    @Override
    public void ruleMultiHandle(TranslatorInnerCtx context, String srcConfig, Method setMethod, TranslatorRule rule, Map<String, Field> srcFieldMap) throws InvocationTargetException, IllegalAccessException {
        // Runs only when srcConfig lists names separated by commas and the rule has a multi
        // converter; otherwise it only logs a warning.
        if (srcConfig.indexOf(',') >= 0 && rule.getMultiConverter() != null) {
            Object src = context.getSrc();
            Object snk = context.getSnk();
            String[] splits = srcConfig.split(String.valueOf(','));
            // A capacity equal to the number of names with load factor 1.0 holds them all without
            // resizing: 3 names give a table of 4 with threshold 4.
            Map<String, Object> srcValues = new HashMap<>(splits.length, 1.0f);
            for (String each : splits) {
                multiHandleAddValue2Map(srcValues, src, each, srcFieldMap);
            }
            // The map is keyed by the names exactly as written in srcConfig; a null result leaves
            // the setter uncalled.
            Object snkValue = rule.getMultiConverter().convert(srcValues, context.getCtx());
            if (snkValue != null) {
                setMethod.invoke(snk, snkValue);
            }
        } else {
            LOGGER.warn("Multiple configure invalid, src: {}.", srcConfig);
        }
    }
    private void multiHandleAddValue2Map(Map<String, Object> srcValues, Object src, String each, Map<String, Field> srcFieldMap) {
        // Map sources are read by key, and an absent key gives null.
        if (src instanceof Map) {
            srcValues.put(each, ((Map)src).get(each));
        } else {
            // Other sources need each name present in srcFieldMap for the getter lookup.
            Field srcField = srcFieldMap.get(each);
            Method getMethod = methodContainer.findGetMethod(src.getClass(), srcField);
            if (getMethod == null) {
                LOGGER.warn("Get method of {}#{} not exist.", src.getClass().getName(), each);
                // Missing getters and failed reads both store null, so the converter still sees
                // every configured name.
                srcValues.put(each, null);
                return;
            }
            try {
                srcValues.put(each, getMethod.invoke(src));
            } catch (IllegalAccessException | InvocationTargetException e) {
                LOGGER.warn("Can't get value of {}#{}.", src.getClass().getName(), each);
                srcValues.put(each, null);
            }
        }
    }

    @Override
    public void ruleHandle(TranslatorInnerCtx context, Method setMethod, TranslatorRule rule) throws InvocationTargetException, IllegalAccessException {
        Object value = null;
        Field srcField = context.getSrcField();
        String srcFieldName = context.getSrcFieldName();
        Object src = context.getSrc();
        // The value comes from the source field's getter, else from a Map source by srcFieldName,
        // else it stays null; a missing getter also leaves it null.
        if (srcField != null) {
            Method getMethod = methodContainer.findGetMethod(src.getClass(), srcField);
            if (getMethod != null) {
                value = getMethod.invoke(src);
            }
        } else if (src instanceof Map) {
            // srcField为null且源class为Map的进行MAP value取值
            value = ((Map)src).get(srcFieldName);
        } else {
            LOGGER.info("src field is null, use default value if exists.");
        }
        Object snk = context.getSnk();

        // A null value without a non-empty default means the setter is not called.
        if (value == null) {
            if (StringUtils.isNotEmpty(rule.getDefaultValue())) {
                Object defaultValue = transDefaultValue(rule.getDefaultValue(), context.getSnkField());
                // A default that cannot be built or converted is skipped without calling the
                // setter.
                if (defaultValue != null) {
                    setMethod.invoke(snk, defaultValue);
                    LOGGER.warn("Field: {}#{} value is null, use default: {}",
                            new Object[]{src == null ? null : src.getClass().getName(), srcFieldName, defaultValue});
                }
            }
        } else {
            // Non-null values go through the rule's converter via valueHandler, and a null result
            // is not set.
            Object transValue = valueHandler.translateValue(value, rule.getConverter(), context);
            if (transValue != null) {
                setMethod.invoke(snk, transValue);
            }
        }
    }

    private Object transDefaultValue(String defaultValue, Field snkField) {
        // The "[]" and "{}" markers are checked before the field type.
        if (EMPTY_LIST.equals(defaultValue)) {
            return new ArrayList<>(0);
        }
        if (EMPTY_OBJECT.equals(defaultValue)) {
            try {
                // Requires an accessible no-argument constructor on the sink field's type.
                return snkField.getType().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                LOGGER.warn("create instance {} failed, return null.", snkField.getType().getName());
                return null;
            }
        }

        // String fields take the text unchanged; other types are converted from String by
        // valueHandler.
        if (snkField.getType() == String.class) {
            return defaultValue;
        } else {
            return valueHandler.getConvertedValue(String.class, snkField.getType(), defaultValue);
        }
    }
}
