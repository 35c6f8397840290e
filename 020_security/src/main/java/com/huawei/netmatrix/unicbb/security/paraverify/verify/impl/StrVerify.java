/*
 * Verifies a string in stages. A null or empty value defers to required, then the custom regex
 * runs, then enum membership when enum values are set. Otherwise the value is checked for
 * forbidden substrings and for a length bound taken from min and max.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;

import java.text.Normalizer;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字符型校验
 */
public class StrVerify extends AbstractVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(StrVerify.class);

    @Override
    public boolean verify(String value) {
        if (null != value && !value.isEmpty()) {
            if (!verifyValidator(value)) {
                LOGGER.error("Validator failed,value is invalid");
                return false;
            }
            if (Objects.nonNull(enumscope) && !enumscope.isEmpty()) {
                return verifyEnumscope(value);
            }
            else {
                if (!verifyForbiddenchar(value)) {
                    LOGGER.error("verifyForbiddenchar failed ,value is invalid");
                    return false;
                }
                // Length counts the UTF-16 units of the original, unnormalized value and is
                // inclusive at both ends.
                if (value.length() >= min.intValue() && value.length() <= max.intValue()) {
                    return true;
                }
                LOGGER.error("valid failed,value length is invalid");
                return false;
            }
        }
        else {
            return verifyNullOrEmpty();
        }
    }

    private boolean verifyForbiddenchar(String value) {
        if (forbiddenchar != null && !forbiddenchar.isEmpty()) {
            // The forbidden list is a set of comma-separated substrings tested against the
            // normalized value. For example, "<,>" rejects "a<b", and it also catches a full-width
            // "＜".
            String[] strs = forbiddenchar.split(",");

            String reqValue = "";
            reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);

            for (String achar : strs) {
                if (reqValue.contains(achar)) {
                    return false;
                }
            }
        }
        return true;
    }
}
