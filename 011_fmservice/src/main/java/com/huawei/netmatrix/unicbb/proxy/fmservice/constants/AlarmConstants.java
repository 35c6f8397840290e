/*
 * Shared alarm identifiers: int codes in one consecutive block plus one outlying code, and four
 * alarm ids held as Strings. Because this is an interface, every field is implicitly public static
 * final, so implementing classes or static imports can use them unqualified.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.constants;

/**
 * @ClassName: AlarmConstants
 * @Description: 此类用来保存全局变量
 */
public interface AlarmConstants
{
    public static final int IPLINK_DOWN = 101500;
    
    public static final int PROTECTION_SWITCH_FAIL = 101501;
    
    public static final int SEPARATIONGROUP_NOT_SEPERATE = 101502;
    
    public static final int MEMBERLINK_DWON = 101503;
    
    public static final int IPLINK_NOT_CONSISTENCY = 101504;
    
    public static final int PROTECT_LINK_SWITCH_FAIL = 101505;
    
    public static final int EDGE_PORT_USED = 101506;
    
    public static final int WRONG_FIBER_LINK = 101507;
    
    public static final int DEL_FIBER_LINK = 101508;
    
    public static final int LOCAL_PROTOCOL_CONFLICT = 101509;
    
    public static final int DISJOINT_GROUP_NOT_CONSISTENCY = 101510;
    
    public static final int BOD_TASK_AUTO_EXPAN_FAIL = 101511;
    
    public static final int PROTECTION_SWITCH_SUCCESS = 101512;
    
    public static final int BC_ADJUST_FAIL = 101513;
    
    public static final int NODE_PROTECTION_SWITCH_FAIL = 101514;
    
    public static final int NODE_PROTECTION_SWITCH_SUCCESS = 101515;
    
    /**
     * This field has no modifiers, yet as an interface field it is public static final like its
     * neighbours.
     */
    int LASER_STATUS_RESUME_FAILED = 101516;
    
    /**
     * These ids are Strings, not ints, so compare them with equals rather than ==.
     */
    public static final String LOCAL_FAULT_ALARM_ID = "2601239";
    
    public static final String LOCAL_FAULT_ALARM_RESUME_ID = "2601240";
    
    public static final String HW_LOS_ALARM = "2600246";
    
    public static final String HW_LOS_ALARM_RESUME = "2600247";

    public static final int PATHCALCULATOR_RESOURCE_OVERLOAD = 101589;
    
}
