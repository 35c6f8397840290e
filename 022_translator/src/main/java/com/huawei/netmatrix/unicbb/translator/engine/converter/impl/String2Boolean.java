/*
 * Parses text into a Boolean. Input that is not a String fails the cast.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class String2Boolean implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        // Both null and "" give null. Any other text is true only when it equals "true" ignoring
        // case, so "TRUE" gives true and "yes" gives false.
        if (StringUtils.isEmpty((String) value)) {
            return null;
        }
        return Boolean.parseBoolean((String) value);
    }
}
