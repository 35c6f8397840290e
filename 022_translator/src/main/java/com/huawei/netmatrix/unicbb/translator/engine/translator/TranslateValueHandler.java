/*
 * Declares value conversion used by rule handling: TranslateRuleHandlerImpl calls translateValue
 * with a rule's converter, and getConvertedValue to turn String default values into the sink
 * field's type.
 */
package com.huawei.netmatrix.unicbb.translator.engine.translator;

import com.huawei.netmatrix.unicbb.translator.engine.context.TranslatorInnerCtx;
import com.huawei.netmatrix.unicbb.translator.engine.converter.ValueConverter;

public interface TranslateValueHandler {

    Object translateValue(Object value, ValueConverter converter, TranslatorInnerCtx context);

    Object translateListValue(Object value, TranslatorInnerCtx context);

    Object getConvertedValue(Class<?> srcClass, Class<?> snkClass, Object srcValue);

}
