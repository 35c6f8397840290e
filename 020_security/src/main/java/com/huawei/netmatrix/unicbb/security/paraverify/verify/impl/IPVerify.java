/*
 * Passes a value when its NFKC-normalized form is accepted by IpUtils.isValidAddress, which takes
 * both IPv4 and IPv6. Null or empty input is decided by the inherited verifyNullOrEmpty.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;
import com.huawei.netmatrix.unicbb.util.ip.IpUtils;

import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IP地址校验（IPv4或IPv6）
 */
public class IPVerify extends AbstractVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(IPVerify.class);

    @Override
    public boolean verify(String value) {
        if (null != value && !value.isEmpty()) {
            String reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
            if (IpUtils.isValidAddress(reqValue)) {
                return true;
            }
            // The log line leaves out the rejected value.
            LOGGER.error("valid failed,value is not a valid ip address");
            return false;
        }
        else {
            return verifyNullOrEmpty();
        }
    }
}
