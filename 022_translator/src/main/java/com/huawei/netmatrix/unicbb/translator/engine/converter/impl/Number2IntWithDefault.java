/*
 * Narrows any Number to an int through intValue, which drops fractions and high bits, so 3.9 gives
 * 3. Null becomes 0 rather than staying null.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

import org.springframework.stereotype.Service;

@Service
public class Number2IntWithDefault implements ValueConverter {
    @Override
    public Object convert(Object value, TranslatorCtx ctx) {
        Number number = (Number) value;
        return number == null ? 0 : number.intValue();
    }
}
