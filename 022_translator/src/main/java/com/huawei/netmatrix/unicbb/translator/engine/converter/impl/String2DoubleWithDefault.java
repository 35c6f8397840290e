/*
 * Parses text into a double and never returns null: both null input and text that cannot be parsed
 * give 0.0.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class String2DoubleWithDefault implements ValueConverter {

    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return .0d;
        }
        // A NumberFormatException for text such as "abc" or "" is caught and falls back to 0.0.
        // Surrounding whitespace is accepted, so " 2 " gives 2.0.
        try {
            return Double.parseDouble((String) value);
        } catch (NumberFormatException e) {
            return .0d;
        }
    }
}
