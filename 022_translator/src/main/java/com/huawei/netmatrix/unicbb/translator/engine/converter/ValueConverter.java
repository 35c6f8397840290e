/*
 * Contract for turning one value into another, with the translation context available.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;

public interface ValueConverter {
    Object convert(Object value, TranslatorCtx ctx);
}
