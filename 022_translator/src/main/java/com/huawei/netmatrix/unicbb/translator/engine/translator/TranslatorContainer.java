package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;
import com.huawei.netmatrix.unicbb.translator.engine.util.TranslatorUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Store all translator and default converters.
 *
 */
public class TranslatorContainer {

    private static final Logger LOGGER = LoggerFactory.getLogger(TranslatorContainer.class);

    /**
     * Keyed by genKey of the src-class and snk-class names.
     */
    private final Map<String, Translator> translatorMap = new HashMap<>();

    private Map<String, ValueConverter> defaultConverters = new HashMap<>();

    public void setDefaultConverters(Map<String, ValueConverter> defaultConverters) {
        // Replaces the map instead of merging into it. Keys must have the genKey form the lookups
        // build, for example the Enum type name for enum sources.
        this.defaultConverters = defaultConverters;
    }

    /**
     * Init method for translators.
     *
     * @param translatorList all translators.
     */
    public void setTranslators(Collection<Translator> translatorList) {
        // Two translators with the same src/snk pair leave only the later one in the map.
        for (Translator translator : translatorList) {
            LOGGER.info("Load one translator: {}", translator);
            translatorMap.put(TranslatorUtil.genKey(translator.getSrcClass(), translator.getSnkClass()), translator);
        }
    }

    /**
     * get one converter by key.
     *
     * @param key converter key.
     * @return one converter
     */
    public ValueConverter getConverter(String key) {
        return defaultConverters.get(key);
    }

    /**
     * Whether translatorMap contains the key given.
     *
     * @param key translator key.
     * @return true if map contains this key.
     */
    public boolean matchTranslator(String key) {
        return translatorMap.containsKey(key);
    }

    /**
     * Get one translator by given key.
     *
     * @param key translator key built from the src-class and snk-class names.
     * @return the translator, or null if none is registered for the key.
     */
    public Translator getTranslator(String key) {
        return translatorMap.get(key);
    }
}
