/*
 * One field mapping. dest names the sink field it fills and is the key TranslatorImpl indexes it
 * under. src names a source field, or a two-part dotted path into a sub-model of a non-Map source.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.converter.MultiValueConverter;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

/**
 * Translate rule.
 *
 */
public class TranslatorRule {

    private String src;

    private String dest;

    private String defaultValue;

    /**
     * A single-value converter for this mapping.
     */
    private ValueConverter converter;

    /**
     * When set, TranslatorImpl sends the field to multi-value handling before it checks for a
     * dotted src.
     */
    private MultiValueConverter multiConverter;

    public ValueConverter getConverter() {
        return converter;
    }

    public void setConverter(ValueConverter converter) {
        this.converter = converter;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDest() {
        return dest;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public MultiValueConverter getMultiConverter() {
        return multiConverter;
    }

    public void setMultiConverter(MultiValueConverter multiConverter) {
        this.multiConverter = multiConverter;
    }

    @Override
    public String toString() {
        return "TranslatorRule{" + "src='" + src + '\'' + ", dest='" + dest + '\'' + ", defaultValue='" + defaultValue
                + '\'' + ", converter=" + converter + ", multiConverter=" + multiConverter + '}';
    }
}
