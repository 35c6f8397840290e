/*
 * Implements the template method "jval", which produces a value to embed in JavaScript or JSON
 * source. A string scalar is escaped and wrapped in double quotes. A null first argument falls
 * back to the optional second argument, and if that is also absent or null the output is the
 * unquoted text null. Any other value is wrapped by a DefaultObjectWrapper for version 2.3.22 and
 * returned as a model, so the template prints it with its own formatting. The argument path and
 * the default path share the same quoting logic.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.Version;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class JsonValue implements AgileBuiltinTemplateMethod {
    /**
     * This is emitted as bare text, so it reads as the JSON/JS null keyword rather than as a
     * string.
     */
    private static final String NULL = "null";

    private static final int VALUE_INDEX = 0;

    private static final int DEFAULT_INDEX = 1;

    private static final String JSON_STR_VALUE_WRAPPER = "\"";

    @Override
    public TemplateModel exec(List args) throws TemplateModelException {
        // CollectionUtils.isEmpty is also true for a null list, so both cases produce null.
        if (CollectionUtils.isEmpty(args)) {
            return new SimpleScalar(NULL);
        }
        Object arg = args.get(VALUE_INDEX);
        if (Objects.isNull(arg)) {
            // Only a null first argument triggers the fallback, so a call with a null value and
            // the default "n/a" yields "n/a" with the quotes included.
            return getDefaultValue(args);
        }
        if (arg instanceof SimpleScalar) {
            String stringValue = formatStringForJson(((SimpleScalar) arg).getAsString());
            // js语法，字符串值使用引号包裹
            return new SimpleScalar(JSON_STR_VALUE_WRAPPER + stringValue + JSON_STR_VALUE_WRAPPER);
        }

        DefaultObjectWrapperBuilder factory = new DefaultObjectWrapperBuilder(new Version("2.3.22"));

        return factory.build().wrap(arg);
    }

    // 获取默认值，默认null
    private TemplateModel getDefaultValue(List<Object> args) throws TemplateModelException {
        Object defaultValue = null;
        // The default is optional, so a one-argument call with a null value ends up as null.
        if (args.size() > DEFAULT_INDEX) {
            defaultValue = args.get(DEFAULT_INDEX);
        }
        if (Objects.isNull(defaultValue)) {
            return new SimpleScalar(NULL);
        }
        if (defaultValue instanceof SimpleScalar) {
            String defaultStringValue = formatStringForJson(((SimpleScalar) defaultValue).getAsString());
            // js语法，字符串值使用引号包裹
            return new SimpleScalar(JSON_STR_VALUE_WRAPPER + defaultStringValue + JSON_STR_VALUE_WRAPPER);
        }

        DefaultObjectWrapperBuilder factory = new DefaultObjectWrapperBuilder(new Version("2.3.22"));
        return factory.build().wrap(defaultValue);
    }

    /**
     * 用于将传入的字符串中的反斜杠转成双反斜杠：\ 转成 \\ ，双引号转成 \" ，返回处理后的字符串
     *
     * @param sourceString 源字符串
     * @return 处理后的字符串
     */
    private String formatStringForJson(String sourceString) {
        // Backslashes must be doubled before quotes are escaped, or the added backslashes would be
        // doubled too. Example: a\b"c becomes a\\b\"c. Control characters and line separators are
        // then written as unicode escapes.
        String escaped = sourceString.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
        StringBuilder builder = new StringBuilder(escaped.length());
        for (char ch : escaped.toCharArray()) {
            if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                builder.append(String.format("\\u%04x", (int) ch));
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    @Override
    public String getMethodName() {
        return "jval";
    }
}
