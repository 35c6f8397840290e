/*
 * Copies a source object onto a sink object field by field, driven by rules keyed by sink field
 * name. init must run first: it fetches the method container, rule handler and value handler
 * beans, loads both classes by name, checks the rules, indexes them by dest and indexes the source
 * fields by name. translate then walks every sink field that has a setter. A rule with a
 * multi-value converter, a rule whose src is a dotted path on a non-Map source, or a plain rule is
 * handed to the rule handler. Without a rule, when defaultHandle is on, the value is read from the
 * same-named source field or Map key and set directly or through the value handler.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorBeanUtil;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Translator implementation class.
 *
 */
public class TranslatorImpl implements Translator {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorImpl.class);

    /**
     * A dotted src must split into exactly two parts, such as "address.city".
     */
    private static final int FIELD_NUM = 2;

    /**
     * Keyed by each rule's dest, which is a sink field name. If two rules share a dest, the later
     * one replaces the earlier.
     */
    private final Map<String, TranslatorRule> rulesMap = new HashMap<>();

    /**
     * Filled by init. Used for plain lookups and for the first segment of a dotted src.
     */
    private final Map<String, Field> srcFieldMap = new HashMap<>();

    /**
     * rules of this translator, released after init.
     */
    private List<TranslatorRule> rules = new ArrayList<>();

    /**
     * whether to do default handle for fields without rules.
     */
    private boolean defaultHandle = true;

    private String srcClass;

    private String snkClass;

    private MethodContainer methodContainer;

    private TranslateRuleHandler ruleHandler;

    private TranslateValueHandler valueHandler;

    /**
     * Stays null until init runs, so translate before init throws NullPointerException.
     */
    private List<Field> snkFields;

    @Override
    public void translate(Object src, Object snk, TranslatorCtx ctx) {
        // check src and snk
        if (src == null || snk == null) {
            // A null src or snk leaves the sink untouched and throws nothing.
            LOGGER.warn("src is null or snk is null, translate canceled.");
            return;
        }

        for (Field snkField : snkFields) {
            handleEachSnkField(src, snk, ctx, snkField);
        }
    }

    private void handleEachSnkField(Object src, Object snk, TranslatorCtx ctx, Field snkField) {
        // Sink fields without a setter are skipped silently.
        Method setMethod = methodContainer.findSetMethod(snk.getClass(), snkField);
        if (setMethod == null) {
            return;
        }
        String snkFieldName = snkField.getName();
        try {
            TranslatorRule rule = rulesMap.get(snkFieldName);
            if (rule != null) {
                // 多字段合并进行handle
                if (rule.getMultiConverter() != null) {
                    // The source field is left null because the multi-value handling receives
                    // rule.getSrc and srcFieldMap and resolves its sources itself.
                    TranslatorInnerCtx context = new TranslatorInnerCtx(null, snkField, src, snk, ctx);
                    ruleHandler.ruleMultiHandle(context, rule.getSrc(), setMethod, rule, srcFieldMap);
                    // 处理src中含有"."，但是又不是Map对象的情况，这种情况下则可能是对象的模型字段的转化。
                } else if (srcHasDotAndNotMap(src, rule)) {
                    // Map sources skip this branch, so a dotted src on a Map reaches the plain
                    // branch as one whole name.
                    TranslatorInnerCtx context = getContextFromSubModel(rule.getSrc(), src, snk, snkField, ctx);
                    ruleHandler.ruleHandle(context, setMethod, rule);
                    // 一般数据的处理
                } else {
                    Field srcField;
                    // The lookup can return null, for example for a Map source, but the src name
                    // is still recorded on the context.
                    srcField = srcFieldMap.get(rule.getSrc());
                    TranslatorInnerCtx context = new TranslatorInnerCtx(srcField, snkField, src, snk, ctx);
                    context.setSrcFieldName(rule.getSrc());
                    ruleHandler.ruleHandle(context, setMethod, rule);
                }
            } else if (defaultHandle) {
                Field srcField;
                srcField = srcFieldMap.get(snkFieldName);
                // Without a rule the src field is looked up by the snk field name
                TranslatorInnerCtx context = new TranslatorInnerCtx(srcField, snkField, src, snk, ctx);
                context.setSrcFieldName(snkFieldName);
                defaultTranslateHandle(context, setMethod);
            } else {
                LOGGER.debug("No rule or default handle, Skip field: {}#{}.", snk.getClass().getName(), snkFieldName);
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Rethrowing ends the whole translate loop, so any sink fields after the failing one
            // are not handled.
            String msg = MessageFormat.format("Handle field: {0}#{1} failed.", snk.getClass().getName(), snkFieldName);
            LOGGER.error(msg, e);
            throw new IllegalArgumentException(msg, e);
        }
    }

    private boolean srcHasDotAndNotMap(Object src, TranslatorRule rule) {
        return rule.getSrc() != null && rule.getSrc().indexOf('.') > -1 && (src instanceof Map) == false;
    }

    private TranslatorInnerCtx getContextFromSubModel(final String srcName, final Object src, final Object snk,
        final Field snkField, final TranslatorCtx ctx) {
        // The dot is escaped because split takes a regex. "a.b.c" gives 3 parts and is rejected.
        String[] fieldNames = srcName.split("\\.");
        if (fieldNames.length != FIELD_NUM) {
            throw new IllegalArgumentException("Src of rule: " + srcName + " is invalid");
        }
        Field srcField = srcFieldMap.get(fieldNames[0]);
        // Used whenever the sub-model can't be reached. It carries a null source field and a null
        // source object.
        TranslatorInnerCtx defaultCtx = new TranslatorInnerCtx(null, snkField, null, snk, ctx);
        if (srcField == null) {
            return defaultCtx;
        }
        Method srcMethod = methodContainer.findGetMethod(src.getClass(), srcField);
        if (srcMethod == null) {
            return defaultCtx;
        }
        try {
            Object subModel = srcMethod.invoke(src);
            if (subModel == null) {
                return defaultCtx;
            }
            // The second path segment is matched against the fields of the sub-model's runtime
            // class, and the first field with that name is used.
            List<Field> subFields = TranslatorUtil.getFields(subModel.getClass());
            for (Field field : subFields) {
                if (field.getName().equals(fieldNames[1])) {
                    return new TranslatorInnerCtx(field, snkField, subModel, snk, ctx);
                }
            }
            return defaultCtx;
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures here fall back to the default context, unlike
            // handleEachSnkField, which rethrows them.
            return defaultCtx;
        }
    }

    /**
     * Initialize the translator.
     *
     * @throws ClassNotFoundException if source class or sink class not found.
     * @throws NoSuchMethodException if checking the rules fails.
     * @throws NoSuchFieldException if checking the rules fails.
     */
    public void init() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException {
        // The collaborators come from the bean lookup, so those beans must be available before
        // init runs.
        methodContainer = TranslatorBeanUtil.getBean(MethodContainer.class);
        ruleHandler = TranslatorBeanUtil.getBean(TranslateRuleHandler.class);
        valueHandler = TranslatorBeanUtil.getBean(TranslateValueHandler.class);
        Class<?> srcClz = Class.forName(srcClass);
        Class<?> snkClz = Class.forName(snkClass);
        // The rules are checked against both classes before indexing, and any check failure
        // propagates out of init.
        methodContainer.checkRules(srcClz, snkClz, rules);
        for (TranslatorRule rule : rules) {
            rulesMap.put(rule.getDest(), rule);
        }
        // The list is released after indexing, so a second init without a new setRules would loop
        // over null.
        rules = null;
        List<Field> srcFields = TranslatorUtil.getFields(srcClz);
        snkFields = TranslatorUtil.getFields(snkClz);
        for (Field srcField : srcFields) {
            srcFieldMap.put(srcField.getName(), srcField);
        }
    }

    private void defaultTranslateHandle(TranslatorInnerCtx context, Method setMethod)
        throws InvocationTargetException, IllegalAccessException {
        Object srcValue;
        Field srcField = context.getSrcField();
        Object src = context.getSrc();
        if (srcField != null) {
            Method getMethod = methodContainer.findGetMethod(src.getClass(), srcField);
            // A source field without a getter is skipped with a warning, and the sink field keeps
            // its value.
            if (getMethod == null) {
                LOGGER.warn("Can't find get-method of field: {}#{}, skip it.", src.getClass().getName(),
                    srcField.getName());
                return;
            }
            srcValue = getMethod.invoke(src);
        } else {
            // 如果srcField为null，判断Src是否Map，是否能够根据key获取value
            if (src instanceof Map) {
                // With no matching field, a Map source is read by the sink field name. Any other
                // source sets nothing.
                srcValue = ((Map<?, ?>) src).get(context.getSrcFieldName());
            } else {
                return;
            }
        }
        Field snkField = context.getSnkField();
        Object snk = context.getSnk();
        Class<?> srcClazz = context.getSrcFieldType();
        // When the types are equal, the value is set even if it is null, so a null source
        // overwrites the sink field. A List still goes through translateListValue because its
        // element types may differ.
        if (srcClazz == snkField.getType()) {
            if (srcClazz == List.class) {
                Object listValue = valueHandler.translateListValue(srcValue, context);
                setMethod.invoke(snk, listValue);
            } else {
                setMethod.invoke(snk, srcValue);
            }
        } else {
            // When the types differ, a null result leaves the sink field unchanged.
            Object transValue = valueHandler.translateValue(srcValue, null, context);
            if (transValue != null) {
                setMethod.invoke(snk, transValue);
            }
        }
    }

    public void setRules(List<TranslatorRule> rules) {
        this.rules = rules;
    }

    /**
     * Defaults to true, so fields without a rule are copied by name unless this is turned off.
     */
    public void setDefaultHandle(boolean defaultHandle) {
        this.defaultHandle = defaultHandle;
    }

    @Override
    public String getSrcClass() {
        return srcClass;
    }

    public void setSrcClass(String srcClass) {
        this.srcClass = srcClass;
    }

    @Override
    public String getSnkClass() {
        return snkClass;
    }

    public void setSnkClass(String snkClass) {
        this.snkClass = snkClass;
    }

    @Override
    public String toString() {
        // The rules are left out of the text.
        return "TranslatorImpl{" + "defaultHandle=" + defaultHandle + ", srcClass='" + srcClass + '\'' + ", snkClass='"
            + snkClass + '\'' + '}';
    }
}
