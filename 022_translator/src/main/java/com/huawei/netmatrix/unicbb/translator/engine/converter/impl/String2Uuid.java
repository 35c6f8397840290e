/*
 * Parses a String value into a java.util.UUID with UUID.fromString, returning null for null input
 * or for text that fromString rejects with IllegalArgumentException; the value is cast to String,
 * so it must be one.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import java.util.UUID;

import org.springframework.stereotype.Service;

/**
 * String转UUID
 */
@Service
public class String2Uuid implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        if (value == null) {
            return null;
        }
        try {
            return UUID.fromString((String) value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
