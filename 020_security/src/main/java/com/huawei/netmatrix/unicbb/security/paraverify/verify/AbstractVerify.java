/*
 * Shared base for the verifiers: setCfgValue copies rule settings from a ParaVerifyObj into
 * protected fields, and subclass verify methods then read them through the helpers here. verifyNum
 * is the numeric path used by the integer and float checks. A null or empty value is decided by
 * required alone. Otherwise the custom regex runs first, then enum membership if any enum values
 * are set, and only then the min/max range. Rules must be set before verify, because min and max
 * start out null.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.verify;

import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;
import com.huawei.netmatrix.unicbb.security.paraverify.verify.impl.IVerify;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * AbstractVerify
 * </p>
 */
public class AbstractVerify implements IVerify {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractVerify.class);

    private static final int MAX_SIZE_255 = 255;

    protected BigInteger min;

    protected BigInteger max;

    protected int minRatio;

    protected int maxRatio = MAX_SIZE_255;

    protected int errorcode;

    protected boolean required;

    protected String validator = "";

    protected List<String> enumscope = new ArrayList<>();

    protected String forbiddenchar = "";

    /**
     * The base verify rejects every value, so each concrete type overrides it.
     */
    @Override
    public boolean verify(String value) {
        return false;
    }

    @Override
    public void setCfgValue(ParaVerifyObj cfgObj) {
        min = cfgObj.getMin();
        max = cfgObj.getMax();
        minRatio = cfgObj.getMinRatio();
        maxRatio = cfgObj.getMaxRatio();
        errorcode = cfgObj.getErrorCode();
        required = cfgObj.isRequired();
        validator = cfgObj.getValidator();
        enumscope = cfgObj.getEnumscope();
        forbiddenchar = cfgObj.getForbiddenchar();
    }

    /**
     * Called for null or empty input; it passes only when the field is optional.
     */
    protected boolean verifyNullOrEmpty() {
        if (required) {
            LOGGER.error("valid failed,value is empty");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * This is an exact, case-sensitive membership test on the value as given, without NFKC
     * normalization.
     */
    protected boolean verifyEnumscope(String value) {
        if (enumscope.contains(value)) {
            return true;
        }
        LOGGER.error("enumscope failed value is invalid");
        return false;
    }

    /**
     * Description:<br>
     * 校验最大值和最小值
     *
     * @param value      整数的字符串格式
     * @param bIntOrLong 是否由Int和Long触发进来的校验
     */
    protected boolean verifyMaxMin(String value, boolean bIntOrLong) {
        String reqValue = "";
        // NFKC turns full-width digits and signs into ASCII before the pattern and parsing run, so
        // "１２" becomes "12".
        reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
        String regex = "^(\\-)?[0-9]+(.[0-9]*)?$";
        if (!reqValue.matches(regex)) {
            return false;
        }

        // A dot selects decimal comparison, so "3.5" with min 1 and max 5 passes. A string that
        // fits the pattern but not the number grammar throws NumberFormatException, which the
        // caller has to handle.
        if (reqValue.contains(".")) {
            //如果是Int型或者Long型传入小数，则校验失败
            if (bIntOrLong) {
                return false;
            }

            BigDecimal dValue = new BigDecimal(reqValue);
            BigDecimal dValueMin = new BigDecimal(min);
            if (dValue.compareTo(dValueMin) < 0) {
                return false;
            }

            // A null max means there is no upper bound.
            if (max != null) {
                BigDecimal dValueMax = new BigDecimal(max);
                return dValue.compareTo(dValueMax) <= 0;
            }
            return true;
        }
        else {
            // Whole numbers are compared as BigInteger, so digits beyond the long range are still
            // checked exactly.
            BigInteger iValue = new BigInteger(reqValue);
            if (iValue.compareTo(min) < 0) {
                return false;
            }
            return max == null || iValue.compareTo(max) <= 0;
        }
    }

    /**
     * Description:<br>
     * 通过自定义正则进行校验
     *
     * @param value 需要校验的字符串
     * @return 是否通过
     */
    protected boolean verifyValidator(String value) {
        // No validator means there is no pattern restriction.
        if (null == validator || validator.isEmpty()) {
            return true;
        }
        String regex = validator;
        regex = Normalizer.normalize(regex, Normalizer.Form.NFKC);
        // 检测正则表达式的合法性
        if (!(regex.startsWith("regex(") && regex.endsWith(")"))) {
            // Only text of the form regex(...) is applied; any other validator string lets the
            // value pass.
            return true;
        }

        // This strips the wrapper, so "regex([a-z]+)" yields "[a-z]+", which must match the whole
        // normalized value.
        regex = regex.substring("regex(".length(), regex.length() - 1);
        String reqValue = "";
        reqValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
        return reqValue.matches(regex);
    }

    protected boolean verifyNum(String value, boolean bIntOrLong) {
        if (null != value && !value.isEmpty()) {
            if (!verifyValidator(value)) {
                return false;
            }
            // When enum values are configured, membership alone decides and the range check is
            // skipped.
            if (Objects.nonNull(enumscope) && !enumscope.isEmpty()) {
                return verifyEnumscope(value);
            }
            try {
                boolean bResult = verifyMaxMin(value, bIntOrLong);
                if (!bResult) {
                    LOGGER.info("valid failed, value is not between min and max.");
                }
                return bResult;
            }
            catch (NumberFormatException e) {
                LOGGER.warn("valid failed,value is not valid integer value");
                return false;
            }
        }
        else {
            return verifyNullOrEmpty();
        }
    }
}
