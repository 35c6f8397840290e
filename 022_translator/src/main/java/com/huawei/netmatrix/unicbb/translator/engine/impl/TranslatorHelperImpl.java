/*
 * Entry point for copying data from a source object into a sink object. init pulls the translator
 * container, the default translator and every Translator bean from TranslatorBeanUtil, and it must
 * run before any translate call. Each call builds a key from the source and the sink and uses the
 * container's matching translator, falling back to the default translator when none matches. The
 * Class-based overloads create the sink first, the multi variants fold several sources into one
 * sink, and the overloads without a context pass a fresh TranslatorCtxImpl.
 */
package com.huawei.netmatrix.unicbb.translator.engine.impl;

import com.huawei.netmatrix.unicbb.translator.engine.TranslatorHelper;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.translator.engine.context.impl.TranslatorCtxImpl;
import com.huawei.netmatrix.unicbb.translator.engine.translator.DefaultTranslator;
import com.huawei.netmatrix.unicbb.translator.engine.translator.Translator;
import com.huawei.netmatrix.unicbb.translator.engine.translator.TranslatorContainer;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorBeanUtil;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TranslatorHelperImpl implements TranslatorHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorHelperImpl.class);

    private TranslatorContainer container;

    private Translator defaultTranslator;

    /**
     * Fills the container with the Translator beans found; when the map is empty, setTranslators
     * is not called at all.
     */
    public void init() {
        container = TranslatorBeanUtil.getBean(TranslatorContainer.class);
        defaultTranslator = TranslatorBeanUtil.getBean(DefaultTranslator.class);

        Map<String, Translator> beansOfType = TranslatorBeanUtil.getBeansOfType(Translator.class);
        if (MapUtils.isNotEmpty(beansOfType)) {
            container.setTranslators(beansOfType.values());
        }
    }

    @Override
    public void translate(Object src, Object snk, TranslatorCtx translatorCtx) {
        String key = TranslatorUtil.genKey(src, snk);
        // When no translator is registered for this key, the default translator copies same-named
        // fields instead and the method returns.
        if (!container.matchTranslator(key)) {
            LOGGER.warn("Can't find translator match {}, use default.", key);
            defaultTranslator.translate(src, snk, translatorCtx);
            return;
        }
        Translator translator = container.getTranslator(key);
        // A matched key whose translator lookup still yields null leaves the sink unchanged, and
        // nothing is logged.
        if (translator != null) {
            translator.translate(src, snk, translatorCtx);
        }
    }

    @Override
    public <T> T translate(Object src, Class<T> snkClass, TranslatorCtx translatorCtx) {
        // A null source returns null rather than an empty sink instance.
        if (src == null) {
            return null;
        }
        T snk;
        try {
            // Needs an accessible no-argument constructor; otherwise the failure is logged and
            // null is returned.
            snk = snkClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.warn("Can't initialize Object: {}. error: {}", snkClass.getName(), e.getMessage());
            return null;
        }
        translate(src, snk, translatorCtx);
        return snk;
    }

    @Override
    public void translate(Object src, Object snk) {
        translate(src, snk, new TranslatorCtxImpl());
    }

    @Override
    public <T> T translate(Object src, Class<T> snkClass) {
        return translate(src, snkClass, new TranslatorCtxImpl());
    }

    @Override
    public void multiTranslate(Object srcs[], Object snk, TranslatorCtx translatorCtx) {
        // Each source is looked up and translated separately, in array order, onto the same sink
        // object.
        for (Object src : srcs) {
            translate(src, snk, translatorCtx);
        }
    }

    @Override
    public <T> T multiTranslate(Object srcs[], Class<T> snkClass, TranslatorCtx translatorCtx) {
        // Null or empty input returns null before any sink is created.
        if (srcs == null || srcs.length == 0) {
            return null;
        }

        T snk;
        try {
            snk = snkClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            LOGGER.warn("Can't initialize Object: {}. error: {}", snkClass.getName(), e.getMessage());
            return null;
        }

        multiTranslate(srcs, snk, translatorCtx);
        return snk;
    }

    @Override
    public void multiTranslate(Object srcs[], Object snk) {
        multiTranslate(srcs, snk, new TranslatorCtxImpl());
    }

    @Override
    public <T> T multiTranslate(Object srcs[], Class<T> snkClass) {
        return multiTranslate(srcs, snkClass, new TranslatorCtxImpl());
    }
}
