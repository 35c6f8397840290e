/*
 * A numeric verifier that accepts decimal values, running the shared verifyNum checks with
 * fractions allowed.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;

/**
 * <p> 浮点型校验逻辑 </p>
 */
public class FloatVerify extends AbstractVerify {
    @Override
    public boolean verify(String value) {
        return verifyNum(value, false);
    }
}
