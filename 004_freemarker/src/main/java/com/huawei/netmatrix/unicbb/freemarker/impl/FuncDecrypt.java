/*
 * Template method that passes its first argument through EncryptionUtil.decode and returns the
 * result as a String. Cipher failures are logged and rethrown as TemplateModelException.
 */
package com.huawei.netmatrix.unicbb.freemarker.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.netmatrix.unicbb.exception.util.ExceptionUtil;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FuncDecrypt implements TemplateMethodModelEx {
    private static final Logger LOGGER = LoggerFactory.getLogger(FuncDecrypt.class);

    public FuncDecrypt() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object exec(List arguments) throws TemplateModelException {
        try {
            // Requires at least one argument, and the first must be a non-null SimpleScalar, since
            // it is cast and read without checks.
            String plain = ((SimpleScalar) arguments.get(0)).getAsString();
            // An empty string is returned as it is without calling the decoder.
            if (StringUtils.isEmpty(plain)) {
                return plain;
            } else {
                return String.valueOf(EncryptionUtil.decode(plain.toCharArray()));
            }
        } catch (CipherException e) {
            LOGGER.error("decrypt error. {}", ExceptionUtil.getCallStack(e));
            throw new TemplateModelException("decrypt error");
        }
    }
}
