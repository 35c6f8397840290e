/*
 * Checks every value stored under one parameter key against a rule, using a datatype verifier
 * chosen by the caller. On the first failure it fills the error object with status 400, the rule's
 * error code, the key and the resource key. checkAndGetListValue expands each stored value into
 * elements, capped by the rule's maximum list size, and each element is verified as a string.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verifier;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ErrorMessageObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParaVerifier {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParaVerifier.class);

    private ParaVerifier() {
    }

    public static boolean verifyPara(Map.Entry<String, List<Object>> oneUrlPara,
                                     ParaVerifyObj cfgObj, IVerify verifyObj,
                                     ErrorMessageObj errorMessageObj) {
        // A missing verifier is reported as an unknown datatype and fails the key before any value
        // is examined.
        if (null == verifyObj) {
            LOGGER.error("Unknown datatype: {}", cfgObj.getDatatype());
            errorMessageObj.setErrorMessageObj(400, cfgObj.getErrorCode(), oneUrlPara.getKey(),
                    cfgObj.getResourceKey());
            return false;
        }

        // The verifier must be given this rule before any verify call below.
        verifyObj.setCfgValue(cfgObj);

        List<Object> valueList = oneUrlPara.getValue();
        // An empty value list passes.
        for (Object onevalue : valueList) {
            // A fresh list per value keeps one value's elements from counting against the next
            // value's size limit.
            List<Object> onevalueList = new ArrayList<>();
            boolean bSucc = checkAndGetListValue(cfgObj, onevalue, onevalueList);
            if (!bSucc) {
                LOGGER.error("Verify failed,List size not valid, obj={}.", oneUrlPara.getKey());
                errorMessageObj.setErrorMessageObj(400, cfgObj.getErrorCode(), oneUrlPara.getKey(),
                        cfgObj.getResourceKey());
                return false;
            }
            for (Object onesubvalue : onevalueList) {
                String strValue = null;
                // Null elements reach verify as null rather than as the text "null".
                if (null != onesubvalue) {
                    strValue = onesubvalue.toString();
                }
                if (!verifyObj.verify(strValue)) {
                    LOGGER.error("Verify failed, obj={}.", oneUrlPara.getKey());
                    errorMessageObj.setErrorMessageObj(400, cfgObj.getErrorCode(), oneUrlPara.getKey(),
                            cfgObj.getResourceKey());
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkAndGetListValue(ParaVerifyObj cfgObj, Object onevalue, List<Object> onevalueList) {
        if (onevalue instanceof List) {
            onevalueList.addAll((List<Object>) onevalue);
            // Only sizes above the limit fail: with a limit of 2, [1,2] passes and [1,2,3] fails;
            // scalar values are never size-checked.
            if (onevalueList.size() > cfgObj.getMaxlistsize()) {
                LOGGER.error("CheckAndGetListValue onevalueList's size is bigger than getMaxlistsize,return false.");
                return false;
            }
        } else {
            onevalueList.add(onevalue);
        }
        return true;
    }
}
