/*
 * Accepts either a plain number, checked against min and max, or a pair N1:N2 whose two parts must
 * each lie within minRatio and maxRatio (0 to 255 unless configured). The input is NFKC-normalized
 * and must be digits with at most one colon.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify.impl;

import com.huawei.netmatrix.unicbb.security.paraverify.verify.AbstractVerify;

import java.text.Normalizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 间隔比率类型校验
 * 表达式为N1:N2或N1，中间无空格
 * 为N1时按最小值和最大值校验，为N1:N2时N1和N2均按比率范围校验
 */
public class IntRatioVerify extends AbstractVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(IntRatioVerify.class);

    private static final int EXPECT_SIZE = 2;

    @Override
    public boolean verify(String value) {
        if (null != value && !value.isEmpty()) {
            String reqValue = "";
            reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
            String regex = "^([0-9]+)([:]?)([0-9]*)$";
            if (!reqValue.matches(regex)) {
                return false;
            }

            try {
                if (!reqValue.contains(":")) {
                    // The raw value is passed on because verifyMaxMin normalizes it again itself.
                    boolean bResult = verifyMaxMin(value, false);
                    if (!bResult) {
                        LOGGER.info("valid failed, is not between min and max.");
                    }

                    return bResult;
                }
                else {
                    return verifyRatio(reqValue);
                }
            }
            catch (NumberFormatException e) {
                // Integer.parseInt throws this when a ratio part exceeds the int range, as with
                // 99999999999:1.
                LOGGER.warn("valid failed, value  is not valid integer value");
                return false;
            }
        }
        else {
            return verifyNullOrEmpty();
        }
    }

    private boolean verifyRatio(String value) {
        String[] subValue = value.split(":");
        // A trailing colon such as "5:" splits into one part and fails, while "3:4" with the
        // default 0 to 255 range passes.
        if (subValue.length == EXPECT_SIZE) {
            int comm1 = Integer.parseInt(subValue[0]);
            int comm2 = Integer.parseInt(subValue[1]);

            return comm1 >= minRatio && comm1 <= maxRatio && comm2 >= minRatio && comm2 <= maxRatio;
        }
        return false;
    }
}
