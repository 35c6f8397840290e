/*
 * Checks a VLAN list such as "10-20,30". The input is NFKC-normalized and must fit the pattern of
 * one- to four-digit numbers joined by dashes and commas. After that, every number in order must
 * be no smaller than the one before it, and the last must not exceed 4096.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * VLAN校验
 */
public class VlanInputVerify extends AbstractVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(VlanInputVerify.class);

    private static final int INT_4K = 4096;

    @Override
    public boolean verify(String value) {
        if (null != value && !value.isEmpty()) {
            String reqValue = "";
            reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
            String regex = "\\d{1,4}(\\-\\d{1,4})?(,\\d{1,4}(\\-\\d{1,4})?)*";
            if (reqValue.matches(regex)) {
                if (checkLogic(reqValue)) {
                    return true;
                }
                LOGGER.error("valid logic failed,value is not a valid vlanscope");
                return false;
            }
            LOGGER.error("valid failed,value is not a valid vlanscope");
            return false;
        }
        else {
            return verifyNullOrEmpty();
        }
    }

    private boolean checkLogic(String paraStrIn) {
        List<Integer> paraIntIn = new ArrayList<>();
        addNum(paraStrIn, paraIntIn);

        // Numbers are read in text order whatever the separator, so "20-10" or "30,10" fails.
        // Since the sequence never decreases, checking the last value bounds all of them.
        int tempInt = 0;
        for (int one : paraIntIn) {
            if (one < tempInt) {
                return false;
            }
            tempInt = one;
        }

        return tempInt <= INT_4K;
    }

    private void addNum(String paraStrIn, List<Integer> paraIntOut) {
        String[] strs = paraStrIn.split("-|,");
        for (String one : strs) {
            paraIntOut.add(Integer.valueOf(one));
        }
    }
}
