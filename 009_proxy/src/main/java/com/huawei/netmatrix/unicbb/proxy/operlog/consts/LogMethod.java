/*
 * Enumerates four HTTP methods for operation logs, each carrying a string value identical to its
 * constant name.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.consts;

public enum LogMethod
{
    GET("GET"),POST("POST"),PUT("PUT"),DELETE("DELETE");
    
    private String value;
    
    private LogMethod(String value)
    {
        this.value = value;
    }

    /**
     * Scans every method and compares with equals, so "get" is rejected while "GET" passes, and
     * null always returns false.
     */
    public static boolean isValid(String value)
    {
        for (LogMethod oper : LogMethod.values())
        {
            if (oper.getValue().equals(value))
            {
                return true;
            }
        }
        return false;
    }
    
    public String getValue()
    {
        return value;
    }
}
