/*
 * Template method that encrypts its first string argument with EncryptionUtil.encode. It returns
 * the cipher text wrapped in double quotes, ready to place in JSON as a string literal, unlike
 * FuncEncrypt, which returns the bare text.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

public class EncryptValue implements TemplateMethodModelEx {
    private static final String NULL = "null";

    private static final int VALUE_INDEX = 0;

    private static final String JSON_STR_VALUE_WRAPPER = "\"";

    public EncryptValue() {
    }

    @SuppressWarnings("unchecked")
    public TemplateModel exec(List arguments) throws TemplateModelException {
        // 判断参数列表是否为空
        if (CollectionUtils.isEmpty(arguments)) {
            // A missing or null argument gives the unquoted text "null", so the JSON holds a null
            // rather than an empty string.
            return new SimpleScalar(NULL);
        }

        Object originStr = arguments.get(VALUE_INDEX);
        // 判断参数为空
        if (Objects.isNull(originStr)) {
            return new SimpleScalar(NULL);
        }

        // Only SimpleScalar is accepted. Any other model, and any CipherException from encoding,
        // stops rendering with a TemplateModelException.
        if (originStr instanceof SimpleScalar) {
            try {
                String encryptStr = String.valueOf(EncryptionUtil
                        .encode(((SimpleScalar) originStr).getAsString().toCharArray()));
                return new SimpleScalar(JSON_STR_VALUE_WRAPPER + encryptStr + JSON_STR_VALUE_WRAPPER);
            } catch (CipherException e) {
                throw new TemplateModelException("cipher failed.");
            }
        } else {
            throw new TemplateModelException("cipher failed. value is not a string.");
        }
    }
}
