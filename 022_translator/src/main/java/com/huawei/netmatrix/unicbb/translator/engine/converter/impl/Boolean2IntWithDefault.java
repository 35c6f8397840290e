/*
 * Maps true to 1, and both false and null to 0, so the resulting int is never null. Input that is
 * not a Boolean fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Boolean2IntWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        return value != null && (Boolean) value ? 1 : 0;
    }
}
