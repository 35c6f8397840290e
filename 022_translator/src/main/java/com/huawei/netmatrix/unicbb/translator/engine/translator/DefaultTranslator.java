/*
 * Fallback translator that copies values between fields of the same name, using getters and
 * setters found through MethodContainer. translate walks the sink's fields and skips any without a
 * setter or without a same-named source field. For each pair, it passes the value through when the
 * declared types match, or converts it through a ValueConverter looked up in TranslatorContainer.
 * Lists with the same declared type are converted element by element when their element types
 * differ. init must run first so that both containers are set.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorBeanUtil;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultTranslator implements Translator {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorImpl.class);

    private TranslatorContainer container;

    private MethodContainer methodContainer;

    @Override
    public void translate(Object src, Object snk, TranslatorCtx ctx) {
        if (src == null || snk == null) {
            LOGGER.warn("src is null or snk is null, translate canceled.");
            return;
        }

        // A reflection failure on any field stops the whole copy, so fields after it are left
        // untouched and only one warning is logged.
        try {
            doSetSrc2Snk(src, snk);
        } catch (InvocationTargetException | IllegalAccessException e) {
            LOGGER.warn("default translate {} to {} failed.", src.getClass().getName(), snk.getClass().getName());
        }
    }

    private void doSetSrc2Snk(Object src, Object snk) throws InvocationTargetException, IllegalAccessException {
        List<Field> srcFields = TranslatorUtil.getFields(src.getClass());
        List<Field> snkFields = TranslatorUtil.getFields(snk.getClass());

        Method setMethod;
        Field srcField;
        // Indexes source fields by name for lookup from the sink side; if the list holds two
        // fields with the same name, the later one wins.
        Map<String, Field> fieldMap = new HashMap<>();
        for (Field srcField1 : srcFields) {
            fieldMap.put(srcField1.getName(), srcField1);
        }

        for (Field snkField : snkFields) {
            setMethod = methodContainer.findSetMethod(snk.getClass(), snkField);
            // Sink fields without a setter are skipped before any source lookup.
            if (setMethod == null) {
                continue;
            }

            srcField = fieldMap.get(snkField.getName());
            if (srcField != null) {
                // The context carries no outer TranslatorCtx, and its source field name is the
                // sink field name, since the two match here.
                TranslatorInnerCtx context = new TranslatorInnerCtx(srcField, snkField, src, snk, null);
                context.setSrcFieldName(snkField.getName());
                defaultHandle(context, setMethod);
            }
        }
    }

    private void defaultHandle(TranslatorInnerCtx context, Method setMethod) throws InvocationTargetException, IllegalAccessException {
        Field srcField = context.getSrcField();
        Field snkField = context.getSnkField();
        Object srcModel = context.getSrc();
        Object snkModel = context.getSnk();
        if (srcField != null) {
            Method getMethod = methodContainer.findGetMethod(srcModel.getClass(), srcField);
            // Without a getter the field is skipped and its setter is not called.
            if (getMethod == null) {
                LOGGER.warn("Can't find get-method of field: {}#{}, skip it.", srcModel.getClass().getName(), srcField.getName());
                return;
            }
            Object value = getMethod.invoke(srcModel);
            // Values of the same declared type are handed to the setter as read, so a null source
            // value is passed to the setter too.
            if (srcField.getType() == snkField.getType()) {
                // Compares raw classes only: a List<String> and a List<Short> field both reach
                // this branch, where their element types are compared.
                if (srcField.getType() == List.class) {
                    value = getListValue(value, context);
                    setMethod.invoke(snkModel, value);
                } else {
                    setMethod.invoke(snkModel, value);
                }
            } else {
                // Different types go through a converter; a null result, from a missing converter
                // or a failed conversion, means the setter is not called.
                Object transValue = getConvertedValue(srcField.getType(), snkField.getType(), value);
                if (transValue != null) {
                    setMethod.invoke(snkModel, transValue);
                }
            }
        }
    }

    private Object getListValue(Object srcValue, TranslatorInnerCtx context) {
        Field srcField = context.getSrcField();
        Field snkField = context.getSnkField();
        // With equal element types, the value read from the source getter goes to the setter as
        // is, and no new list is built.
        if (Objects.equals(TranslatorUtil.getParamType(srcField), TranslatorUtil.getParamType(snkField))) {
            return srcValue;
        } else {
            return getConvertedListValue(TranslatorUtil.getParamType(srcField), TranslatorUtil.getParamType(snkField), srcValue);
        }
    }

    private Object getConvertedListValue(Type srcType, Type snkType, Object srcValue) {
        // A value that is not a List yields null; the element types are cast to Class below, so
        // this path takes lists whose element type is a plain class.
        if (!(srcValue instanceof List)) {
            return null;
        }
        List srcList = (List) srcValue;
        List snkList = new ArrayList<>();
        Class srcClass = (Class) srcType;
        Class snkClass = (Class) snkType;
        Object snk;
        // Elements that convert to null are dropped: with a converter that returns null for bad
        // text, ["1","x","2"] from String to Short becomes [1, 2].
        for (Object src : srcList) {
            snk = getConvertedValue(srcClass, snkClass, src);
            if (snk != null) {
                snkList.add(snk);
            }
        }
        // An empty result becomes null, which defaultHandle then passes to the setter.
        return CollectionUtils.isEmpty(snkList) ? null : snkList;
    }

    private Object getConvertedValue(Class<?> srcClass, Class<?> snkClass, Object value) {
        // String to enum skips the container and resolves the name through
        // TranslatorUtil.getEnumValue.
        if (srcClass == String.class && snkClass.isEnum()) {
            return TranslatorUtil.getEnumValue((String) value, snkClass);
        }
        String key = TranslatorUtil.genKey(srcClass, snkClass);
        // 源为枚举时, 统一使用Enum类型与目标类型生成key
        if (srcClass.isEnum()) {
            // One converter registered for Enum and the target type therefore covers every enum
            // source class.
            key = TranslatorUtil.genKey(Enum.class.getTypeName(), snkClass.getTypeName());
        }
        ValueConverter defaultConverter = container.getConverter(key);
        if (defaultConverter == null) {
            LOGGER.warn("can't find defaultConverter between {}, return null.", key);
            return null;
        }
        // The converter receives no TranslatorCtx, and a null value is passed to it unchanged.
        return defaultConverter.convert(value, null);
    }

    /**
     * Must run before translate, which otherwise has no containers to use.
     */
    public void init() {
        container = TranslatorBeanUtil.getBean(TranslatorContainer.class);
        methodContainer = TranslatorBeanUtil.getBean(MethodContainer.class);
    }

    @Override
    public String getSrcClass() {
        // Returns null, naming no source class; TranslatorHelperImpl calls this translator
        // directly when no key matches.
        return null;
    }

    @Override
    public String getSnkClass() {
        return null;
    }

}
