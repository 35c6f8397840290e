/*
 * Keeps all context values in one HashMap, including the operation type, which sits under the
 * OPER_TYPE key. A HashMap is not synchronized.
 */
package com.huawei.netmatrix.unicbb.translator.engine.context.impl;

import com.huawei.netmatrix.unicbb.translator.engine.context.OperType;
import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorCtx;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.HashMap;
import java.util.Map;

public class TranslatorCtxImpl implements TranslatorCtx {

    /**
     * addVal shares this map, so adding a value under "operType" replaces the stored operation
     * type.
     */
    private static final String OPER_TYPE = "operType";

    private final Map<String, Object> context = new HashMap<>();


    @Override
    public void addVal(String key, Object value) {
        context.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getVal(String key) {
        // The cast is unchecked; if T is the wrong type, a ClassCastException is raised where the
        // caller assigns the result, not here.
        return (T) context.get(key);
    }

    @Override
    public OperType getOperType() {
        return CastUtil.castModel(context.get(OPER_TYPE));
    }

    @Override
    public void setOperType(OperType operType) {
        context.put(OPER_TYPE, operType);
    }
}
