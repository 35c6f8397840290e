/*
 * A key-value store carried through a translation, with a separate slot for the operation type.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context;

public interface TranslatorCtx {

    void addVal(String key, Object value);

    <T> T getVal(String key);

    OperType getOperType();

    void setOperType(OperType operType);

}
