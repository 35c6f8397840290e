/*
 * Spring service that turns any value into its String.valueOf text, so Integer 42 becomes "42".
 * Null stays null rather than becoming the text "null".
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Any2String implements ValueConverter {
    @Override
    public String convert(Object value, TranslatorCtx ctx) {
        return value == null ? null : String.valueOf(value);
    }
}
