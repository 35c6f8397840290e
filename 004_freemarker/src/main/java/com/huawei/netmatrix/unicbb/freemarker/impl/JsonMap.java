/*
 * Template method "jmap"(map, key, default) that looks up key in a hash. String results are
 * rendered as quoted, escaped JSON string literals, while other values pass through as template
 * models. A missing entry falls back to the optional default under the same rules, and anything
 * absent becomes the unquoted text "null".
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModelEx;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.Version;
import freemarker.template.utility.StringUtil;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class JsonMap implements TemplateMethodModelEx {
    private static final String NULL = "null";

    private static final String JSON_STR_VALUE_WRAPPER = "\"";

    private static final int VALUE_INDEX = 0;

    private static final int KEY_INDEX = 1;

    private static final int DEFAULT_INDEX = 2;
    /*
     * (non-Javadoc)
     *
     * @see freemarker.template.TemplateMethodModelEx#exec(java.util.List)
     */
    @SuppressWarnings("unchecked")
    public TemplateModel exec(List arguments) throws TemplateModelException {
        // 判断参数列表是否为空
        if (CollectionUtils.isEmpty(arguments)) {
            //空值返回null
            return new SimpleScalar(NULL);
        }

        if (arguments.size() < KEY_INDEX + 1) {
            //key不存在，直接返回空
            return new SimpleScalar(NULL);
        }

        Object defaultValue = null;
        if (arguments.size() > DEFAULT_INDEX) {
            //获取默认值
            defaultValue = arguments.get(DEFAULT_INDEX);
        }
        //获取key值，一定存在
        SimpleScalar key = (SimpleScalar)arguments.get(KEY_INDEX);
        if (Objects.isNull(key)) {
            //key为null，直接返回null
            return new SimpleScalar(NULL);
        }
        //获取map
        TemplateHashModelEx map = (TemplateHashModelEx)arguments.get(VALUE_INDEX);
        // The first argument must be a TemplateHashModelEx, since it is cast without a check. A
        // null from get means the key is absent and sends control to the default branch.
        Object value = map.get(key.getAsString());
        if (Objects.isNull(value)) {
            //map中不存在对应key
            if (Objects.isNull(defaultValue)) {
                //默认值为空，直接返回空
                return new SimpleScalar(NULL);
            }
            // jsStringEnc with its JSON flag set escapes the text for JSON, so a default of a"b
            // becomes "a\"b" with the outer quotes added.
            if (defaultValue instanceof SimpleScalar) {
                //获取简单数据类型
                return new SimpleScalar(JSON_STR_VALUE_WRAPPER
                    + StringUtil.jsStringEnc(((SimpleScalar)defaultValue).getAsString(), true) + JSON_STR_VALUE_WRAPPER);
            } else {
                //获取复杂数据类型，直接返回
                return new DefaultObjectWrapperBuilder(new Version("2.3.22")).build().wrap(defaultValue);
            }
        }

        // A number is not a SimpleScalar, so it comes back unquoted and lets 42 appear in JSON as
        // a number. The wrapper hands an existing template model back as it is.
        if (value instanceof SimpleScalar) {
            //获取简单数据类型，加上json格式
            return new SimpleScalar(JSON_STR_VALUE_WRAPPER
                + StringUtil.jsStringEnc(((SimpleScalar)value).getAsString(), true) + JSON_STR_VALUE_WRAPPER);
        }
        //复杂类型直接返回
        return new DefaultObjectWrapperBuilder(new Version("2.3.22")).build().wrap(value);
    }
}
