/*
 * Contract for building one value from several named inputs, with the translation context
 * available.
 */
package com.huawei.netmatrix.unicbb.translator.engine.converter;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;

import java.util.Map;

public interface MultiValueConverter {
    Object convert(Map<String, Object> values, TranslatorCtx ctx);
}
