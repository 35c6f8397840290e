/*
 * Spring component whose every call builds a new TranslatorCtxImpl and stores the requested
 * operation type in it before returning it.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.OperType;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtxFactory;

import org.springframework.stereotype.Component;

@Component
public class TranslatorCtxFactoryImpl implements TranslatorCtxFactory {

    @Override
    public TranslatorCtx getTranslatorCtx(OperType operType) {
        TranslatorCtx ctx = new TranslatorCtxImpl();
        // The type is stored through setOperType, so it lands in the same map as the other context
        // values.
        ctx.setOperType(operType);
        return ctx;
    }
}
