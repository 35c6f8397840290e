/*
 * Bundles one field step of a translation: the source and sink fields, the source and sink
 * objects, and the shared TranslatorCtx. The constructor derives the source field's name and type
 * once. After that, only the name can be changed, through setSrcFieldName.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context;

import java.lang.reflect.Field;

public class TranslatorInnerCtx {

    private final Field srcField;

    private final Field snkField;

    private final Class<?> srcFieldType;

    private String srcFieldName;

    private final Object src;

    private final Object snk;

    private final TranslatorCtx ctx;

    public TranslatorInnerCtx(Field srcField, Field snkField, Object src, Object snk, TranslatorCtx ctx) {
        this.srcField = srcField;
        this.snkField = snkField;
        this.src = src;
        this.snk = snk;
        this.ctx = ctx;
        // With no source field, the type defaults to String and the name stays null until
        // setSrcFieldName supplies one.
        if (srcField == null) {
            this.srcFieldType = String.class;
        } else {
            this.srcFieldName = srcField.getName();
            this.srcFieldType = srcField.getType();
        }
    }

    public String getSrcFieldName() {
        return srcFieldName;
    }

    /**
     * This is the only mutable state, so callers can give a null source field a name to look
     * values up by.
     */
    public void setSrcFieldName(String srcFieldName) {
        this.srcFieldName = srcFieldName;
    }

    public Class<?> getSrcFieldType() {
        return srcFieldType;
    }

    public Field getSrcField() {
        return srcField;
    }

    public Field getSnkField() {
        return snkField;
    }

    public Object getSrc() {
        return src;
    }

    public Object getSnk() {
        return snk;
    }

    public TranslatorCtx getCtx() {
        return ctx;
    }
}
