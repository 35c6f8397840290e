/*
 * Contract for producing a TranslatorCtx already set to the given operation type.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context;

public interface TranslatorCtxFactory {

    TranslatorCtx getTranslatorCtx(OperType type);

}
