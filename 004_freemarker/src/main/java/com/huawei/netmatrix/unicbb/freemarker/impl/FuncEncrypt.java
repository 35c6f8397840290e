/*
 * Template method that encrypts its first argument with EncryptionUtil.encode and returns the
 * cipher text as a bare String, without the quotes that EncryptValue adds.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuncEncrypt implements TemplateMethodModelEx {
    private static final Logger LOGGER = LoggerFactory.getLogger(FuncEncrypt.class);

    public FuncEncrypt() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        try {
            // The first argument must exist and be either a SimpleScalar or null. A null argument,
            // like an empty string, returns "" without calling the encoder.
            SimpleScalar arg = ((SimpleScalar) arguments.get(0));
            if (null == arg) {
                return "";
            }
            char[] data = arg.getAsString().toCharArray();
            if (data.length == 0) {
                return "";
            } else {
                return String.valueOf(EncryptionUtil.encode(data));
            }
        } catch (CipherException e) {
            // The call stack is written to the log before rendering stops with a generic
            // TemplateModelException.
            LOGGER.error("encrypt error. {}", ExceptionUtil.getCallStack(e));
            throw new TemplateModelException("encrypt error");
        }
    }
}
