/*
 * A numeric verifier for int and long types; verifyNum rejects any value that contains a decimal
 * point.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;

/**
 * <p> 整型校验逻辑 </p>
 */
public class IntVerify extends AbstractVerify {
    @Override
    public boolean verify(String value) {
        return verifyNum(value, true);
    }
}
