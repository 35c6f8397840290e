/*
 * Reports the first required rule whose attribute is absent as a key in the flattened parameter
 * map, filling the error object with status 400, the rule's error code, the attribute name and its
 * resource key. Returns true when something is missing, and false when every required attribute is
 * present or there are no rules.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verifier;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ErrorMessageObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LackOfRequiredParaVerifier {
    private static final Logger LOGGER = LoggerFactory.getLogger(LackOfRequiredParaVerifier.class);

    private LackOfRequiredParaVerifier() {
    }

    public static boolean lackOfRequiredParameters(
            Map<String, List<Object>> transferResponse, List<ParaVerifyObj> cfgObjList,
            ErrorMessageObj errorMessageObj) {
        for (ParaVerifyObj cfgObj : cfgObjList) {
            if (cfgObj.isRequired()) {
                boolean isFound = false;
                for (Map.Entry<String, List<Object>> oneUrlPara : transferResponse.entrySet()) {
                    // Matching is exact and case-sensitive, and a key counts as present even if
                    // its values are null or empty strings.
                    if (oneUrlPara.getKey().equals(cfgObj.getAttr())) {
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    LOGGER.error("Lack of required parameters:{}", cfgObj.getAttr());
                    errorMessageObj.setErrorMessageObj(400, cfgObj.getErrorCode(), cfgObj.getAttr(),
                            cfgObj.getResourceKey());
                    // Stops at the first missing attribute, so later gaps are not reported.
                    return true;
                }
            }
        }
        return false;
    }
}
