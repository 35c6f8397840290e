/*
 * Template method "toJson" that serializes a hash or sequence model to JSON text through
 * JsonUtil.toJsonWithNull and returns it as a string model. It is the reverse of JsonParser, and a
 * missing argument becomes the unquoted text "null".
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapperBuilder;
import freemarker.template.SimpleHash;
import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonStringify implements TemplateMethodModelEx {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonStringify.class);

    private static final String NULL = "null";

    private static final int VALUE_INDEX = 0;
    /*
     * (non-Javadoc)
     *
     * @see freemarker.template.TemplateMethodModelEx#exec(java.util.List)
     */
    @SuppressWarnings("unchecked")
    public TemplateModel exec(List arguments) throws TemplateModelException {
        // 判断参数列表是否为空
        if (CollectionUtils.isEmpty(arguments)) {
            return new SimpleScalar(NULL);
        }

        Object arg = arguments.get(VALUE_INDEX);
        // 判断参数为空
        if (Objects.isNull(arg)) {
            return new SimpleScalar(NULL);
        }

        if (arg instanceof SimpleHash) {
            // toMap turns the hash back into plain Java objects before serialization.
            return new SimpleScalar(JsonUtil.toJsonWithNull(((SimpleHash)arg).toMap()));
        } else if (arg instanceof SimpleSequence) {
            // Sequence items are unwrapped one at a time with a BeansWrapper, so the serializer
            // receives Java values. Null items stay null and keep their position, so ["a", null]
            // still has two entries.
            BeansWrapper bw = new BeansWrapperBuilder(Configuration.getVersion()).build();
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < ((SimpleSequence)arg).size(); i++) {
                Object elem = ((SimpleSequence)arg).get(i);
                if (elem != null) {
                    elem = bw.unwrap((TemplateModel)elem);
                }
                result.add(elem);
            }
            return new SimpleScalar(JsonUtil.toJsonWithNull(result));
        }
        // Any other model, such as a plain string or number, is not serialized. It is logged and
        // handed back through the wrapper as the same model.
        LOGGER.warn("invalid arg type: {}", arg.getClass().getName());
        return new DefaultObjectWrapperBuilder(new Version("2.3.22")).build().wrap(arg);
    }
}
