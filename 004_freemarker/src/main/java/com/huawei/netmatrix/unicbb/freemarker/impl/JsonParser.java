/*
 * Template method "fromJson" that turns a JSON string into a hash or sequence model, the opposite
 * step to JsonStringify. Hashes and sequences passed in are returned unchanged, so passing an
 * already parsed value through again has no effect.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.SimpleHash;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonParser implements TemplateMethodModelEx {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonParser.class);

    /**
     * 构造函数
     */
    public JsonParser() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        if (CollectionUtils.isEmpty(arguments)) {
            return null;
        }
        Object arg0 = arguments.get(0);
        if (Objects.isNull(arg0)) {
            return null;
        }
        if (arg0 instanceof SimpleHash || arg0 instanceof SimpleSequence) {
            return arg0;
        }
        if (arg0 instanceof SimpleScalar) {
            // Example: '{"a":1}' yields a SimpleHash with key a, and '[1,2]' yields a
            // SimpleSequence of two items.
            Object obj = JsonUtil.fromJson(((SimpleScalar) arg0).getAsString(), Object.class);
            if (obj instanceof Map) {
                return new SimpleHash((Map) obj, null);
            } else if (obj instanceof List) {
                return new SimpleSequence((List) obj, null);
            } else {
                // Any other parse result, such as a top-level scalar, is logged and wrapped with
                // the default object wrapper.
                LOGGER.warn("invalid obj type: {}", Objects.isNull(obj) ? null : obj.getClass().getName());
                return new DefaultObjectWrapper(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS).wrap(obj);
            }
        }
        LOGGER.warn("invalid arg type: {}", arg0.getClass().getName());
        // Other model types are logged and returned through the wrapper, which hands an existing
        // template model back as it is.
        return new DefaultObjectWrapper(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS).wrap(arg0);
    }
}
