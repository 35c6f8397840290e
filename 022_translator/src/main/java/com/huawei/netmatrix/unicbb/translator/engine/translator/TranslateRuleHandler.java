/*
 * Applies one configured TranslatorRule to a sink through its setter: ruleHandle handles a single
 * source value, and ruleMultiHandle gathers several comma-listed source values for the rule's
 * multi-value converter.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public interface TranslateRuleHandler {

    void ruleMultiHandle(TranslatorInnerCtx context, String srcConfig, Method setMethod, TranslatorRule rule, Map<String, Field> srcFieldMap) throws InvocationTargetException, IllegalAccessException;

    void ruleHandle(TranslatorInnerCtx context, Method setMethod, TranslatorRule rule) throws InvocationTargetException, IllegalAccessException;

}
