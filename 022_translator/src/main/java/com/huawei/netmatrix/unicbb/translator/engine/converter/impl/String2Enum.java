/*
 * Converts string or numeric codes into enum constants. It uses a table built once in the
 * constructor from a map of codes to constant names. The constructor loads the enum class by name
 * and resolves each name to its constant. An empty input or a missing class is logged and leaves
 * the table empty. convert then looks the code up in the table, turning a number into its decimal
 * text first.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;
import com.huawei.netmatrix.unicbb.translator.engine.impl.TranslatorHelperImpl;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class String2Enum implements ValueConverter {

    /**
     * Log lines from this class are recorded under TranslatorHelperImpl's logger name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorHelperImpl.class);

    private final Map<String, Object> transMap = new HashMap<>();

    public String2Enum(String enumClassName, Map<String, String> valueMap) {
        if (StringUtils.isEmpty(enumClassName) || valueMap == null || valueMap.isEmpty()) {
            LOGGER.error("init fail, because enum class is empty or value map is empty");
        } else {
            try {
                Class<?> clazz = Class.forName(enumClassName);
                // A class that is not an enum is skipped without any log line, leaving the table
                // empty.
                if (clazz.isEnum()) {
                    for (Map.Entry<String, String> entry : valueMap.entrySet()) {
                        Object t = valueOf(clazz.getEnumConstants(), entry.getValue());
                        // A name that matches no constant is dropped, so convert returns null for
                        // its code.
                        if (t != null) {
                            transMap.put(entry.getKey(), t);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                LOGGER.error("init fail, because enum class {} not found", enumClassName);
            }
        }

    }

    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value instanceof String) {
            return transMap.get(value);
        }

        // A number is looked up by its String.valueOf text, so Integer 2 finds key "2", but Double
        // 2.0 looks up "2.0".
        if (value instanceof Number) {
            return transMap.get(String.valueOf(value));
        }

        // Null and any other input type give null.
        return null;
    }

    private <T> T valueOf(T[] ts, String name) {
        if (null == ts || ts.length == 0) {
            return null;
        }

        for (T t : ts) {
            // Matching uses Enum.name(), which is exact and case-sensitive, not toString(); the
            // first constant that matches is returned.
            if (name.equals(((Enum) t).name())) {
                return t;
            }
        }
        return null;
    }
}
