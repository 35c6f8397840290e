/*
 * Groups flag values, result strings, a default group id, separator characters and strings, and a
 * severity scale used by alarm handling code.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.constants;

/**
 * @ClassName: AlarmMoConstant
 * @Description: 用来记录告警转移MO模型时用到的常量
 */
public interface AlarmMoConstant
{
    
    // 告警清除状态为已清除
    public static final int CLEARED_FLAG = 1;
    
    public static final String SUCCESS = "success";
    
    public static final String FAIL = "fail";
    
    // 默认告警组id
    public static final String DEFAULT_ALARM_GROUP_ID = "100000";
    
    public static final String SERV_NAME = "";
    
    // 类目
    public static final String ME_CATEGORY_SERVICE = "service";
    
    public static final int ALARM_ADD = 1;
    
    /**
     * EQUAL_SIGN and UNDERLINE are chars while COMMA and BLANK_SPACE are Strings, so they suit
     * different String methods, for example indexOf('=') versus split(",").
     */
    public static final char  EQUAL_SIGN = '=';
    
    public static final String COMMA = ",";
    
    public static final char UNDERLINE = '_';
    
    public static final String BLANK_SPACE = " ";
    
    public static final String REPAIR_ACTION = "RepairAction";
    
    public static final String CAUSES = "Causes";
    
    public static final String NCE_SUPER = "NCE-SUPER";
    
    public static final int DEFAULT_TOTAL_NUM = 0;

    /**
     * Levels 1 to 4 are consecutive and NORMAL sits apart at 99, so a range check of 1..4 covers
     * the four levels but not NORMAL.
     */
    public static final int CRITICAL = 1;

    public static final int MAJOR = 2;
    
    public static final int MINOR = 3;
    
    public static final int WARNING = 4;

    public static final int NORMAL = 99;
}
