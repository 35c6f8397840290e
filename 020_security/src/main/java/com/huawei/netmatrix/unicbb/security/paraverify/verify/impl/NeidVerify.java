/*
 * Passes a value whose NFKC-normalized form fully matches NEID_REGEX. Null or empty input is
 * decided by the inherited verifyNullOrEmpty.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;

import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网元ID校验：1到36位的字母、数字、'-'或'_'（如UUID）
 */
public class NeidVerify extends AbstractVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(NeidVerify.class);

    /**
     * String.matches needs the whole string to match, so 36 allowed characters pass and 37 fail.
     * Spaces and any other characters fail.
     */
    private static final String NEID_REGEX = "[a-zA-Z0-9\\-\\_]{1,36}";

    @Override
    public boolean verify(String value) {
        if (null != value && !value.isEmpty()) {
            // Normalizing first means fullwidth letters or digits are checked as their ASCII
            // forms.
            String reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
            if (reqValue.matches(NEID_REGEX)) {
                return true;
            }
            LOGGER.error("valid failed,value is not a valid neid");
            return false;
        }
        else {
            return verifyNullOrEmpty();
        }
    }
}
