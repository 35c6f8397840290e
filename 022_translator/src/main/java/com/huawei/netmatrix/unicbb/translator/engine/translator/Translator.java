package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;

/**
 * Translator interface
 *
 */
public interface Translator {

    /**
     * Translate method.
     *
     * @param src Model to be translated.
     * @param snk Target model.
     * @param ctx TranslatorCtx.
     */
    void translate(Object src, Object snk, TranslatorCtx ctx);

    /**
     * Get src-class name.
     *
     * @return src-class name.
     */
    String getSrcClass();

    /**
     * Get snk-class name.
     *
     * @return snk-class name.
     */
    String getSnkClass();

}
