/*
 * Widens any Number subtype to a double through doubleValue, so Long 7 becomes 7.0. Null becomes
 * 0.0, so the result is never null.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Number2DoubleWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        Number number = (Number) value;
        return number == null ? .0d : number.doubleValue();
    }
}
