/*
 * Maps true to (short) 1, and both false and null to (short) 0, so the result is never null. Input
 * that is not a Boolean fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Boolean2ShortWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        return value != null && (Boolean) value ? (short)1 : (short)0;
    }
}
