/*
 * Converts one source value into the type of its sink field. It tries, in order, a converter the
 * caller passes in, a plain pass-through when both types match, a translator registered for the
 * type pair, and last a default value converter looked up by a key built from the two type names.
 * Lists are converted element by element, using the generic element types of the source and sink
 * fields. Translators and converters both come from the injected container, so it must be filled
 * before any value is translated. Most lookup failures return null instead of throwing.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Translate single value handler impl
 *
 */
@Service
public class TranslateValueHandlerImpl implements TranslateValueHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslateValueHandlerImpl.class);

    /**
     * Shared registry of translators and default converters, used by both the translator path and
     * the default-converter path.
     */
    @Autowired
    private TranslatorContainer container;

    /**
     * A non-null converter always wins, even when the types already match. Example: a String
     * source, an enum sink, no converter and no translator registered for the pair go to
     * getConvertedValue, which resolves the enum constant by name.
     */
    @Override
    public Object translateValue(Object srcValue, ValueConverter converter, TranslatorInnerCtx context) {
        Field snkField = context.getSnkField();
        Class<?> srcClazz = context.getSrcFieldType();
        // 如果converter不为空，优先调用converter转化
        if (converter == null) {
            // 如果类型一致
            if (srcClazz == snkField.getType()) {
                // Equal raw List types can still hold different element types, so lists are passed
                // to translateListValue instead of being returned as they are.
                if (srcClazz == List.class) {
                    return translateListValue(srcValue, context);
                }
                return srcValue;
            } else {
                // 尝试使用Translator
                if (matchTranslator(context)) {
                    String key = TranslatorUtil.genKey(srcClazz.getTypeName(),
                        context.getSnkField().getType().getTypeName());
                    // Builds a new sink instance with the registered translator rather than
                    // converting a plain value.
                    return translateByAnother(key, context.getSnkField().getType(), srcValue, context.getCtx());
                }
                // Returns null when no default converter is registered for the pair.
                return getConvertedValue(srcClazz, snkField.getType(), srcValue);
            }
        } else {
            return converter.convert(srcValue, context.getCtx());
        }
    }

    /**
     * Translate a list value according to the element types of the source and sink fields.
     *
     * @param srcValue Source field value.
     * @param context TranslatorInnerCtx object.
     * @return null if cannot convert.
     */
    @Override
    public Object translateListValue(Object srcValue, TranslatorInnerCtx context) {
        // The copy branch holds only when the generic element types of both fields are equal. It
        // returns a new ArrayList with the same element references, so the sink never shares the
        // source list instance.
        Field srcField = context.getSrcField();
        Field snkField = context.getSnkField();
        if (Objects.equals(TranslatorUtil.getParamType(srcField), TranslatorUtil.getParamType(snkField))) {
            if (srcValue == null) {
                return null;
            }
            return new ArrayList<>((Collection<?>) srcValue);
        }
        return getConvertedListValue(TranslatorUtil.getParamType(srcField), TranslatorUtil.getParamType(snkField),
            srcValue, context.getCtx());
    }

    /**
     * Both element types are cast to Class, so they must be plain classes. A parameterized element
     * type would make the cast throw.
     */
    private Object getConvertedListValue(Type srcType, Type snkType, Object srcValue, TranslatorCtx ctx) {
        // A null or non-List value, such as a Set, gives null.
        if ((srcValue instanceof List) == false) {
            return null;
        }
        List<?> srcList = (List<?>) srcValue;
        List<Object> snkList = new ArrayList<>();
        Class<?> theSrcClass = (Class<?>) srcType;
        Class<?> theSnkClass = (Class<?>) snkType;
        // 尝试调用子转换器进行转换
        if (matchTranslator(theSrcClass, theSnkClass)) {
            for (Object src : srcList) {
                Object snk = translateByAnother(TranslatorUtil.genKey(srcType.getTypeName(), snkType.getTypeName()),
                    theSnkClass, src, ctx);
                // Elements that convert to null are dropped, so the sink list can be shorter. For
                // example, a source list of 3 with one unconvertible element gives a list of 2.
                if (snk != null) {
                    snkList.add(snk);
                }
            }
        } else {
            for (Object src : srcList) {
                Object snk = getConvertedValue(theSrcClass, theSnkClass, src);
                if (snk != null) {
                    snkList.add(snk);
                }
            }
        }
        // An empty result, including one from an empty source list, becomes null rather than an
        // empty list.
        return CollectionUtils.isEmpty(snkList) ? null : snkList;
    }

    private Object translateByAnother(String key, Class<?> theSnkClass, Object srcValue, TranslatorCtx ctx) {
        if (srcValue == null) {
            return null;
        }
        Translator translator = container.getTranslator(key);
        try {
            // The sink class needs an accessible no-argument constructor. If instantiation fails,
            // the failure is only logged and null is returned.
            Object snkValue = theSnkClass.newInstance();
            translator.translate(srcValue, snkValue, ctx);
            return snkValue;
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.warn("Found a translator by {}, but translate failed. error: {}", key, e.getMessage());
        }
        return null;
    }

    private boolean matchTranslator(Class<?> src, Class<?> snk) {
        return container.matchTranslator(TranslatorUtil.genKey(src, snk));
    }

    private boolean matchTranslator(TranslatorInnerCtx context) {
        return matchTranslator(context.getSrcFieldType(), context.getSnkField().getType());
    }

    @Override
    public Object getConvertedValue(Class<?> srcType, Class<?> snkType, Object value) {
        // Enum to enum maps by constant name: a source constant RED becomes the sink enum's
        // constant RED. A null enum value skips this branch and goes on to the converter lookup.
        if (srcType.isEnum() && snkType.isEnum() && value != null) {
            return TranslatorUtil.getEnumValue(((Enum<?>) value).name(), snkType);
        } else if (srcType == String.class && snkType.isEnum()) {
            // A String source is used directly as the constant name of the sink enum.
            return TranslatorUtil.getEnumValue((String) value, snkType);
        }

        String key = TranslatorUtil.genKey(srcType, snkType);

        // enum type use enum's default converter
        if (srcType.isEnum()) {
            // All enum sources share one converter keyed by Enum's type name and the sink type
            // name. One such converter therefore serves every enum class.
            key = TranslatorUtil.genKey(Enum.class.getTypeName(), snkType.getTypeName());
        }

        ValueConverter converter = container.getConverter(key);

        if (converter == null) {
            LOGGER.warn("can't find converter between {}, return null.", key);
            return null;
        }
        // The converter gets a null context, so default converters used here must not depend on
        // it.
        return converter.convert(value, null);
    }

}
