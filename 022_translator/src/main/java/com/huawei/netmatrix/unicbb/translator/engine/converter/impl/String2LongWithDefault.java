/*
 * Parses text into a long and never returns null: both null input and text that cannot be parsed
 * give 0L.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class String2LongWithDefault implements ValueConverter {

    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return 0L;
        }
        // Long.parseLong rejects whitespace, decimals and out-of-range values, so " 5", "5.0" and
        // "" all fall back to 0L.
        try {
            return Long.parseLong((String)value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
