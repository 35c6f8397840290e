/*
 * Static shortcut that fetches the TranslatorHelper bean through SpringContextHelper on every call
 * and runs its context-free single-source translate into the given sink.
 */
package com.huawei.netmatrix.unicbb.translator.engine;

import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

public final class TranslatorProxy {

    private TranslatorProxy() {
    }

    public static void translate(Object src, Object snk) {
        TranslatorHelper helper = SpringContextHelper.getBean(TranslatorHelper.class);
        helper.translate(src, snk);
    }
}
