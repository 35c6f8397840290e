/*
 * Converts any Number to a Long through longValue, so Double 2.7 gives 2. Null stays null, and
 * input that is not a Number fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Number2Long implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        Number number = (Number) value;
        return number == null ? null : number.longValue();
    }
}
