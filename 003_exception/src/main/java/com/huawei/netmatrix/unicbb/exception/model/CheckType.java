package com.huawei.netmatrix.unicbb.exception.model;

/**
 * <p>异常响应体内容判断结果标识枚举<p>
 */
public enum CheckType {
    // 成功
    RESPONSE_OK,
    
    // baseexception
    RESPONSE_BASE_EXCEPTION, 
    
    // commonException
    RESPONSE_COMMON_EXCEPTION, 
    
    // roaException
    RESPONSE_ROA_EXCEPTION, 
    
    // otherException
    RESPONSE_OTHER_EXCEPTION,
    
    // nullException
    RESPONSE_NULL
}
