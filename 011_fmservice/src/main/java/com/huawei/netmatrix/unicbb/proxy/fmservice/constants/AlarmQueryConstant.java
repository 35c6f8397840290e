/*
 * Holds the operator, logic and field-name strings used to build alarm filter expressions, plus a
 * cap on result size.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.constants;

public final class AlarmQueryConstant
{
    //操作符：二元表达式中左右两侧的数字关系。
    public static final String OPERATOR_EQUALS = "=";
    
    public static final String OPERATOR_NOT_EQUALS  = "!=";
    
    public static final String OPERATOR_IN = "in";
    
    public static final String OPERATOR_BETWEEN = "between";

    public static final String OPERATOR_STARTWITH = "startwith";
    
    //二元表达式中针对左右两侧表达式的逻辑算法信息。“逻辑与”是指当左右表达式都成立的情况下，整个filter的才成立。
    public static final String EXPRESSTION_AND = "and";
    
    //filter字段名称，这里的是按照MO模型字段进行过滤。
    public static final String FIELD_NAME_ALARMID = "alarmId";
    
    public static final String FIELD_NAME_MODN = "moDn";
    
    public static final String FIELD_NAME_OCCURUTC = "occurUtc";
    
    public static final String FIELD_NAME_MERGED = "merged";
    
    public static final String FIELD_NAME_CLEARED = "cleared";
    
    /**
     * This is the String "1", unlike the int CLEARED_FLAG in AlarmMoConstant, so it is compared as
     * text.
     */
    public static final String MERGED_FLAG = "1";
        
    //最大的告警条数
    public static final int MAX_ALARM_SIZE = 20000;
    
    /**
     * Private so that the class, which is also final, can neither be instantiated nor subclassed.
     */
    private AlarmQueryConstant()
    {
        
    }
}
