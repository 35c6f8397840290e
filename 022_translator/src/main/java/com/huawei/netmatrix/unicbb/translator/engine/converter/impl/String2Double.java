/*
 * Parses text into a Double. Null stays null, and input that is not a String fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class String2Double implements ValueConverter {

    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return null;
        }
        // Text that cannot be parsed, such as "abc" or "", yields null rather than an exception.
        // parseDouble accepts surrounding whitespace, so " 1.5 " gives 1.5.
        try {
            return Double.parseDouble((String) value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
