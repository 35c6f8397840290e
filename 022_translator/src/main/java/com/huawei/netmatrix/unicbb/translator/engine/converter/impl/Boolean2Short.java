/*
 * Maps a Boolean to a Short: true becomes 1 and false becomes 0.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Boolean2Short implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        // Null is returned as null rather than (short) 0, so a missing value stays missing. Input
        // that is not a Boolean fails the cast.
        if (value == null) {
            return null;
        }
        return (Boolean) value ? (short) 1 : (short) 0;
    }
}
