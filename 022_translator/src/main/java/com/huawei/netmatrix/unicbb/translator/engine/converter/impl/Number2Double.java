/*
 * Widens any Number subtype to a Double through doubleValue, so Integer 3 becomes 3.0. Null stays
 * null, and input that is not a Number fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Number2Double implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        Number number = (Number) value;
        return number == null ? null : number.doubleValue();
    }
}
