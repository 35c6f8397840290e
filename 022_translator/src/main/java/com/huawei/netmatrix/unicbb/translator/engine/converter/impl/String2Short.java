/*
 * Converts a String value to a Short with Short.parseShort, returning null for null input or for
 * text that is not a decimal number in -32768..32767, such as "70000" or "abc"; the context is
 * unused.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

/**
 * String转Short
 */
@Service
public class String2Short implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return null;
        }
        try {
            return Short.parseShort((String) value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
