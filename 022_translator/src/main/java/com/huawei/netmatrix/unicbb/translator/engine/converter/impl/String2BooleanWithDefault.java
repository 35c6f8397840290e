/*
 * Parses text with Boolean.parseBoolean, so only "true" in any letter case gives true. Null gives
 * false, and so do "" and any other text.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class String2BooleanWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return false;
        }
        return Boolean.parseBoolean((String) value);
    }
}
