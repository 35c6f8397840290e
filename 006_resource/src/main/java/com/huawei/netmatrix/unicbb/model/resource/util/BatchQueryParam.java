/*
 * Checks the raw page number and page size strings of a paged query before anything parses them,
 * throwing ParamCheckException for the first bad value. The page number must be 0 to
 * Integer.MAX_VALUE and the size 1 to MAX_PAGE_SIZE.
 */
package com.huawei.netmatrix.unicbb.model.resource.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;

import java.math.BigInteger;

import org.springframework.util.StringUtils;

/**
 * 批量查询参数
 */
interface BatchQueryParam {
    
    /**
     * <br/>
     * 最小页大小0<br/>
     */
    int MIN_PAGE_SIZE = 0;
    
    /**
     * <br/>
     * 最大页大小1000<br/>
     */
    int MAX_PAGE_SIZE = 1000;
    
    /**
     * <br/>
     * 最小页码0<br/>
     */
    int MIN_PAGE_INDEX = 0;
    
    /**
     * 分页查询页码页数校验
     *
     * @param pageNumberStr 页码，0 ≤ pageNumberStr ≤ 2147483647
     * @param pageCapacityStr 每页数量，0 ＜ pageCapacityStr ≤ 1000
     * @throws ServiceException Service异常
     */
    static void validatePageQueryParams(String pageNumberStr, String pageCapacityStr)
            throws ServiceException {
        // 两个都不传时不校验
        if (pageNumberStr == null && pageCapacityStr == null) {
            // Only the case where both are null skips the checks; an empty string, or one null
            // beside a set value, fails below.
            return;
        }
        // 一个不传也不可以
        if (!StringUtils.hasLength(pageNumberStr)
                || !org.apache.commons.lang3.StringUtils.isNumeric(pageNumberStr)) {
            // isNumeric accepts digits only, so signs, spaces and decimals such as "-1" or "1.5"
            // are rejected here.
            throw new ParamCheckException("pageNumber",
                    "pageNumber is invalid"
                            + ", it must be an integer more or equals to zero");
        }
        
        if (!StringUtils.hasLength(pageCapacityStr)
                || !org.apache.commons.lang3.StringUtils
                        .isNumeric(pageCapacityStr)) {
            throw new ParamCheckException("pageCapacity", "pageCapacity is "
                    + "invalid, it must be an integer more or equals to zero");
        }
        
        // 页码不能超出int范围
        BigInteger pageNumberInteger = new BigInteger(pageNumberStr);
        // BigInteger keeps long digit strings such as "9999999999" from overflowing during the
        // comparison; "2147483648" is rejected and "2147483647" passes.
        if (pageNumberInteger.compareTo(BigInteger.ZERO) < 0
                || pageNumberInteger
                        .compareTo(BigInteger.valueOf(Integer.MAX_VALUE)) > 0) {
            throw new ParamCheckException("pageNumber",
                    "pageNumber is invalid"
                            + ", it must be an integer more or qual to "
                            + "zero and less than or equal to "
                            + Integer.MAX_VALUE);
        }
        
        BigInteger bigInteger = new BigInteger(pageCapacityStr);
        BigInteger maxSize = BigInteger.valueOf(MAX_PAGE_SIZE);// 1000
        // Accepts 1 to 1000: "0" fails the <= 0 test and "1001" fails the upper bound.
        if (bigInteger.compareTo(maxSize) > 0
                || bigInteger.compareTo(BigInteger.ZERO) <= 0) {
            throw new ParamCheckException("pageCapacity",
                    "pageSize is invalid" + ", it must be an integer less"
                            + " than  or equals to " + MAX_PAGE_SIZE);
        }
        
    }
    
}
