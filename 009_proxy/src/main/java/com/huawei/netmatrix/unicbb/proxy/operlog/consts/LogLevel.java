/*
 * Enumerates three operation log levels, each carrying a string value identical to its constant
 * name.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.consts;

public enum LogLevel
{
    MINOR("MINOR"),RISK("RISK"),WARNING("WARNING");
    
    private String value;
    
    private LogLevel(String value)
    {
        this.value = value;
    }
    
    /**
     * Scans every level and compares with equals, so matching is case-sensitive and a null
     * argument always returns false.
     */
    public static boolean isValid(String value)
    {
        for (LogLevel oper : LogLevel.values())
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
