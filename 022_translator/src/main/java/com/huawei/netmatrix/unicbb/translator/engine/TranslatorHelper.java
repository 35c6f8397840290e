/*
 * Declares the translation entry points: copy one source object, or an array of sources, into an
 * existing sink object or into a new instance of a sink type, each form with or without a
 * TranslatorCtx.
 */
package com.huawei.netmatrix.unicbb.translator.engine;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;

public interface TranslatorHelper {

    void translate(Object src, Object snk, TranslatorCtx ctx);

    <T> T translate(Object src, Class<T> snkType, TranslatorCtx ctx);

    void translate(Object src, Object snk);

    <T> T translate(Object src, Class<T> snkType);

    void multiTranslate(Object[] srcs, Object snk, TranslatorCtx ctx);

    <T> T multiTranslate(Object[] srcs, Class<T> snkType, TranslatorCtx ctx);

    void multiTranslate(Object[] srcs, Object snk);

    <T> T multiTranslate(Object[] srcs, Class<T> snkType);
}
