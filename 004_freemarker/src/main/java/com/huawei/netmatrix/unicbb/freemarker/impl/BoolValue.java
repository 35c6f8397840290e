/*
 * Template method that turns its first argument into the text "true", "false" or "null", which can
 * be written out as a JSON boolean literal. When the first argument is null, an optional second
 * argument is used as a fallback under the same rules.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class BoolValue implements TemplateMethodModelEx {
    private static final String TRUE = "true";

    private static final String FALSE = "false";

    private static final String NULL = "null";

    private static final int VALUE_INDEX = 0;

    private static final int DEFAULT_INDEX = 1;

    public BoolValue() {
    }

    @SuppressWarnings("unchecked")
    public TemplateModel exec(List arguments) throws TemplateModelException {
        // 判断参数列表是否为空
        if (CollectionUtils.isEmpty(arguments)) {
            return valueForNull();
        }

        Object arg = arguments.get(VALUE_INDEX);
        // 判断参数为空
        if (Objects.isNull(arg)) {
            // Only a null first argument falls back to the default. A first argument of an
            // unsupported type, such as a number, gives "null" without looking at the default.
            return valueForDefault(arguments);
        }

        if (arg instanceof TemplateBooleanModel) {
            return valueForBooleanModel((TemplateBooleanModel) arg);
        } else if (arg instanceof SimpleScalar) {
            // Strings match without regard to case: "TRUE" gives "true", while "yes" or "1" gives
            // "null".
            return valueForStrValue((SimpleScalar) arg);
        }
        return valueForNull();
    }

    private TemplateModel valueForDefault(List<Object> arguments) throws TemplateModelException {
        Object defaultValue = null;
        // The default is optional, so a single null argument gives "null".
        if (arguments.size() > DEFAULT_INDEX) {
            defaultValue = arguments.get(DEFAULT_INDEX);
        }
        if (Objects.nonNull(defaultValue)) {
            if (defaultValue instanceof TemplateBooleanModel) {
                return valueForBooleanModel((TemplateBooleanModel) defaultValue);
            } else if (defaultValue instanceof SimpleScalar) {
                return valueForStrValue((SimpleScalar) defaultValue);
            }
        }
        return valueForNull();
    }

    /**
     * The text is returned without quotes, so the output reads as a JSON null rather than a
     * string.
     */
    private TemplateModel valueForNull() {
        // 空值返回null
        return new SimpleScalar(NULL);
    }

    private TemplateModel valueForStrValue(SimpleScalar scalar) {
        String value = scalar.getAsString();
        if (TRUE.equalsIgnoreCase(value)) {
            return new SimpleScalar(TRUE);
        } else if (FALSE.equalsIgnoreCase(value)) {
            return new SimpleScalar(FALSE);
        } else {
            return valueForNull();
        }
    }

    private TemplateModel valueForBooleanModel(TemplateBooleanModel value) throws TemplateModelException {
        boolean val = value.getAsBoolean();
        if (val) {
            return new SimpleScalar(TRUE);
        } else {
            return new SimpleScalar(FALSE);
        }
    }
}
