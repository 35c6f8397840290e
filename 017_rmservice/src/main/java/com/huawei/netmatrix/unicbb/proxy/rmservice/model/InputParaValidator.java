/*
 * Validates model objects by reading the paradesc annotations on their fields. inputParamsCheck
 * unwraps collections, arrays and maps into their elements; for any other object it passes each
 * non-static field to checkField. checkField applies each annotation present on the field: length,
 * regex and enum rules for text, and inclusive min-max bounds for numbers. The first failing rule
 * throws a ParamCheckException naming the parameter and its value.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.IntegerDesc;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrMultiEnumRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StrRule;
import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;
import com.huawei.netmatrix.unicbb.util.reflect.ClassFieldManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Checks model objects against their paradesc field annotations.
 */
public final class InputParaValidator {

    private InputParaValidator() {
    }

    /**
     * Entry point of the check. A collection, array or map is checked element by element; on an
     * update, absent (null) values pass the nullable and notEmpty rules.
     */
    public static final class InputParaCheck {

        private InputParaCheck() {
        }

        /**
         * Checks as a create, so a null value passes only rules marked nullable or not requiring
         * content.
         */
        public static void inputParamsCheck(Object obj) throws ServiceException {
            inputParamsCheck(obj, false);
        }

        public static void inputParamsCheck(Object obj, boolean isUpdate) throws ServiceException {
            // A null object has nothing to check and passes.
            if (obj == null) {
                return;
            }
            if (obj instanceof Collection) {
                for (Object item : (Collection<?>) obj) {
                    inputParamsCheck(item, isUpdate);
                }
                return;
            }
            if (obj instanceof Object[]) {
                inputParamsCheck(Arrays.asList((Object[]) obj), isUpdate);
                return;
            }
            if (obj instanceof Map) {
                // For a map only the values are checked, never the keys.
                inputParamsCheck(((Map<?, ?>) obj).values(), isUpdate);
                return;
            }
            for (Field field : ClassFieldManager.getInstance().getAllField(obj.getClass())) {
                // Static fields are skipped, so constants declared on a model are never checked.
                if (!Modifier.isStatic(field.getModifiers())) {
                    checkField(field, obj, isUpdate);
                }
            }
        }

        private static void checkField(Field field, Object obj, boolean isUpdate) throws ServiceException {
            // Fields with no annotations are skipped before setAccessible is called.
            if (field.getAnnotations().length == 0) {
                return;
            }
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException e) {
                throw new ParamCheckException(e, field.getName());
            }
            // text also serves messages and numbers, but the string rules apply only when isText
            // holds, so a non-String value such as a Long skips them.
            String text = value == null ? null : String.valueOf(value);
            boolean isText = value == null || value instanceof String;

            StrRule strRule = field.getAnnotation(StrRule.class);
            if (isText && strRule != null) {
                String name = nameOf(strRule.paramName(), field);
                // Both null and "" land here. "" passes only when nullable, while null also passes
                // on an update; e.g. with nullable false and isUpdate true, null is let through
                // and "" rejected.
                if (StringUtils.isEmpty(text)) {
                    check(strRule.nullable() || (isUpdate && text == null), name, text);
                } else {
                    check(inRange(text.length(), strRule.range()), name, text);
                    if (StringUtils.isNotEmpty(strRule.regex())) {
                        Pattern pattern = Pattern.compile(strRule.regex());
                        // matches needs the whole text to fit, while find accepts any part: the
                        // regex [0-9]+ on "a1" passes with find and fails with matches.
                        check(strRule.matches() ? pattern.matcher(text).matches() : pattern.matcher(text).find(),
                                name, text);
                    }
                }
            }
            StrEnumRule enumRule = field.getAnnotation(StrEnumRule.class);
            if (isText && enumRule != null) {
                String name = nameOf(enumRule.paramName(), field);
                if (text == null) {
                    // A null value passes when nullable or on an update. Otherwise the text must
                    // equal one of the listed values, and "" is listed only when the range writes
                    // it as "".
                    check(enumRule.nullable() || isUpdate, name, null);
                } else {
                    check(enumValues(enumRule.range()).contains(text), name, text);
                }
            }
            StrMultiEnumRule multiEnumRule = field.getAnnotation(StrMultiEnumRule.class);
            if (isText && multiEnumRule != null && text != null) {
                List<String> range = enumValues(multiEnumRule.range());
                // A null value skips this rule. The -1 limit keeps trailing empty items, so "a,"
                // checks "a" and "", and the empty item passes only if the range lists "".
                for (String item : text.split(",", -1)) {
                    check(range.contains(item.trim()), nameOf(multiEnumRule.paramName(), field), text);
                }
            }
            StringDesc stringDesc = field.getAnnotation(StringDesc.class);
            if (isText && stringDesc != null) {
                // StringDesc has no paramName, so failures name the field; a null value fails only
                // when notEmpty is set outside an update.
                check(text == null ? !stringDesc.notEmpty() || isUpdate
                        : text.length() <= stringDesc.maxLen() && !(stringDesc.notEmpty() && text.isEmpty()),
                        field.getName(), text);
            }
            IntRule intRule = field.getAnnotation(IntRule.class);
            if (intRule != null && value == null) {
                // Under IntRule a null value fails unless nullable or on an update; a non-null
                // value that is not a Number is not checked by it.
                check(intRule.nullable() || isUpdate, nameOf(intRule.paramName(), field), null);
            } else if (intRule != null && value instanceof Number) {
                // Bounds are inclusive and compared as long, so a Double 2.7 counts as 2.
                long number = ((Number) value).longValue();
                check(number >= intRule.min() && number <= intRule.max(), nameOf(intRule.paramName(), field), text);
            }
            IntegerDesc integerDesc = field.getAnnotation(IntegerDesc.class);
            // A null value always passes IntegerDesc.
            if (integerDesc != null && value instanceof Number) {
                long number = ((Number) value).longValue();
                check(number >= integerDesc.minVal() && number <= integerDesc.maxVal(), field.getName(), text);
            }
        }

        private static String nameOf(String paramName, Field field) {
            return StringUtils.isEmpty(paramName) ? field.getName() : paramName;
        }

        /** range is "min-max", e.g. "0-255"; an empty range allows any length. */
        private static boolean inRange(int length, String range) {
            if (StringUtils.isBlank(range)) {
                return true;
            }
            String[] bounds = range.split("-");
            // Both bounds are inclusive: for "1-64" a 64-character text passes and a 65-character
            // one fails.
            return length >= Integer.parseInt(bounds[0].trim()) && length <= Integer.parseInt(bounds[1].trim());
        }

        /** A comma list; the element "" (written with quotes) stands for the empty string. */
        private static List<String> enumValues(String range) {
            String[] values = range.split(",", -1);
            for (int i = 0; i < values.length; i++) {
                // Items are trimmed, so the range A, B,"" yields A, B and the empty string.
                values[i] = "\"\"".equals(values[i].trim()) ? "" : values[i].trim();
            }
            return Arrays.asList(values);
        }

        private static void check(boolean valid, String paramName, String value) throws ServiceException {
            if (!valid) {
                // Concatenation prints a null value as null in the message.
                throw new ParamCheckException("parameter " + paramName + " is invalid: " + value, null);
            }
        }
    }
}
