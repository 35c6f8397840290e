/*
 * Converts a String value to a Short like String2Short, but yields (short) 0 instead of null for
 * null input or unparseable text, so a result of 0 cannot tell "0" apart from a failed parse.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

/**
 * String转Short返回默认值
 */
@Service
public class String2ShortWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return (short) 0;
        }
        try {
            return Short.parseShort((String) value);
        } catch (NumberFormatException e) {
            return (short) 0;
        }
    }
}
