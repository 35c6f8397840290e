/*
 * Maps a Boolean to an Integer: true becomes 1 and false becomes 0.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Boolean2Integer implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        // Null stays null here, unlike Boolean2IntWithDefault, so a nullable sink still records
        // that the value is missing.
        if (value == null) {
            return null;
        }
        return (Boolean) value ? 1 : 0;
    }
}
