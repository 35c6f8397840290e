/*
 * Copies bean properties with cglib's BeanCopier, using this class as the converter, so every
 * property value passes through convert. convert picks one conversion in a fixed order: enum from
 * the value's string form, a Long formatted as time text for a String property, a String parsed as
 * a Boolean, a number converted to another number type, a nested copy into a fresh target instance
 * when the runtime type names differ, and otherwise extendConvert. copy(source, targetClass)
 * builds the target with its no-argument constructor and then fills it through copy(source,
 * target). Converters are cached per pair of source and target classes.
 */
package com.huawei.netmatrix.unicbb.model.util.copier.converters;

import com.huawei.netmatrix.unicbb.model.util.enums.EnumUtil;
import com.huawei.netmatrix.unicbb.util.date.TimeConverterUtils;
import com.huawei.netmatrix.unicbb.util.date.TimeFormatInfo;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.cglib.beans.BeanCopier;
import net.sf.cglib.core.Converter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;
import org.springframework.util.NumberUtils;

/**
 * 转换器 复写/扩展convert方法实现自定义转化 demo
 *
 * 1.枚举类如何处理, 通过 target.isEnum() 来判断 2.复写convert方法, 后期转化逻辑改动, 集中放在convert方法中解决 3.字段类型一致时, 不做拷贝 4.多类型转换 允许存储过程/持久层/业务层/front-end做不同的装配
 */
public class DefaultConverter implements Converter {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConverter.class);

    /**
     * Maps wrapper class names to primitive names, and concrete collection names to interface
     * names; isNeedCopy treats a listed pair as the same type, so a Boolean value going into a
     * boolean property is passed through rather than copied.
     */
    private static final Map<String, String> TYPE_MAP = new HashMap<>();

    /**
     * One converter per key from generateKey; a concurrent map because copies may run on several
     * threads at once.
     */
    private static final Map<String, Converter> CONVERTER_MAP = new ConcurrentHashMap<>();

    static {
        TYPE_MAP.put("java.lang.Integer", "int");
        TYPE_MAP.put("java.lang.Long", "long");
        TYPE_MAP.put("java.lang.Boolean", "boolean");
        TYPE_MAP.put("java.lang.Double", "double");
        TYPE_MAP.put("java.lang.Float", "float");
        TYPE_MAP.put("java.lang.Short", "short");
        TYPE_MAP.put("java.lang.Byte", "byte");
        TYPE_MAP.put("java.lang.Character", "char");
        TYPE_MAP.put("java.util.ArrayList", "java.util.List");
        TYPE_MAP.put("java.util.Map", "java.util.Map");
        TYPE_MAP.put("java.util.HashMap", "java.util.Map");
    }

    @Override
    public Object convert(Object value, Class target, Object context) {
        // Order matters: a null value skips every branch, fails isNeedCopy and reaches
        // extendConvert, which returns null unchanged.
        if (null != value && target.isEnum()) {
            return EnumUtil.newEnumInstance(target, value.toString());
        } else if (value instanceof Long && String.class.equals(target)) {
            // Any Long bound for a String property is treated as a time value, not only
            // timestamps.
            return formatTime(value);
        } else if (value instanceof String && (Boolean.class.equals(target) || boolean.class.equals(target))) {
            // Boolean.valueOf gives true only for "true" in any letter case; every other string,
            // such as "yes", gives false.
            return Boolean.valueOf(value.toString());
        } else if (value instanceof Number && NumberUtils.STANDARD_NUMBER_TYPES.contains(ClassUtils.resolvePrimitiveIfNecessary(target))) {
            // A number going into another number type, e.g. an Integer into a Long property, is
            // converted; a nested copy would need a no-argument constructor that Long lacks.
            return NumberUtils.convertNumberToTargetClass((Number) value, (Class<Number>) ClassUtils.resolvePrimitiveIfNecessary(target));
        } else if (isNeedCopy(value, target)) {
            // Recursive copy: the nested value is copied into a new instance of the property type,
            // so that type needs an accessible no-argument constructor or the property becomes
            // null.
            return copy(value, target);
        } else {
            // Subclasses override extendConvert to add conversions; here the value is returned
            // unchanged.
            return extendConvert(value, target, context);
        }
    }

    /**
     *
     * <br>根据 HTTP 请求时间格式格式化时间<br>
     *
     * @param value Long 时间
     * @return Object String时间格式 <br>
     */
    private Object formatTime(Object value) {
        // The format comes from the current thread's HTTP context, so the same Long can render
        // differently on different request threads.
        TimeFormatInfo timeFormat = TimeConverterUtils.getTimeFormat(ThreadContext.getHttpContext());
        return TimeConverterUtils.getDateFormat((Long) value, timeFormat);
    }

    /**
     * 判断对象转换时是否需要 copy，类型相同则不需要 copy
     *
     * @param value 对象值
     * @param target 目标对象 Class
     * @return boolean <br>
     */
    private boolean isNeedCopy(Object value, Class<?> target) {
        if (null == value) {
            return false;
        }
        // Any List into a List property is passed through as the same list; its elements are not
        // converted.
        if (List.class.equals(target) && value instanceof List) {
            return false;
        }
        String srcName = value.getClass().getName();
        String tarName = target.getName();
        // Example: a HashMap value going into a Map property gives srcName "java.util.HashMap",
        // which TYPE_MAP maps to "java.util.Map", equal to tarName, so no copy.
        if (TYPE_MAP.containsKey(srcName) && tarName.equals(TYPE_MAP.get(srcName))) {
            return false;
        }
        // Types are compared by name only, so identical names mean the value is assigned directly.
        if (!srcName.equals(tarName)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 对象拷贝，不能对枚举类进行反射拷贝
     *
     * @param source 拷贝源
     * @param targetClass 拷贝目标类
     * @return T 目标对象实例 <br>
     */
    public static <T> T copy(Object source, Class<T> targetClass) {
        if (null == source) {
            return null;
        }
        T target = null;
        try {
            // If instantiation fails the error is logged and null is returned instead of an
            // exception being thrown.
            target = targetClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.error("Target class instance error:", e);
        }

        if (null != target) {
            copy(source, target);
        }

        return target;
    }

    /**
     * 使用本转换器进行属性拷贝, 供上面的方法使用
     *
     * @param source 拷贝源
     * @param target 目标对象实例
     */
    public static void copy(Object source, Object target) {
        // The third argument turns on converter use, so each property goes through convert instead
        // of a direct assignment.
        BeanCopier copier = BeanCopier.create(source.getClass(), target.getClass(), true);
        copier.copy(source, target, getConverter(source, target));
    }

    /**
     * containsKey and put are separate steps, so two threads can each create a converter for one
     * key; the later put replaces the earlier one.
     */
    private static Converter getConverter(Object source, Object target) {
        String key = generateKey(source, target);
        if (CONVERTER_MAP.containsKey(key)) {
            return CONVERTER_MAP.get(key);
        } else {
            Converter converter = new DefaultConverter();
            CONVERTER_MAP.put(key, converter);
            return converter;
        }
    }

    private static String generateKey(Object source, Object target) {
        // Concatenates the Class.toString forms, e.g. "class a.Bclass c.D" for a.B copied into
        // c.D.
        return source.getClass().toString() + target.getClass().toString();
    }

    /**
     * 扩展转化 提供给不同层使用
     *
     * @param value[In] 原始值
     * @param target[In] 目标类型
     * @param context[In] BeanCopier.convert的第三个参数
     * @return 返回转化对象 <br>
     */
    protected Object extendConvert(Object value, Class<?> target, Object context) {
        return value;
    }
}
