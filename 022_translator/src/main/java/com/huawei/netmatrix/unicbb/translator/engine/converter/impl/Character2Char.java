package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Character2Char implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        return value != null ? value : '\u0000';
    }
}
