/*
 * Plain data holder for one alarm definition, with ids, group, name, origin system and description
 * as Strings and category, event type and severity as ints. It has no logic: values go in through
 * the setters or the all-fields constructor and come out unchanged through the getters, with no
 * validation of nulls or ranges.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.model;

/**
 * @ClassName: AlarmDefinition
 * @Description: 该类用来定义告警表的实体数据结构
 *
 */
public class AlarmDefinition
{
    // 告警id
    private String alarmId;
    
    // 告警组id
    private String alarmGroupId;
    
    // 告警组名称
    private String alarmGroupName;
    
    // 告警类别
    private int category;
    
    // 事件类别
    private int eventType;
    
    // 告警名称
    private String alarmName;
    
    // 原始系统类型
    private String originSystemType;
    
    // 告警严重性
    private int severity;
    
    // 告警信息描述
    private String description;
    
    /**
     * @return 返回 alarmId
     */
    public String getAlarmId()
    {
        return alarmId;
    }
    
    /**
     * @param 对alarmId
     *            进行赋值
     */
    public void setAlarmId(String alarmId)
    {
        // Stores the reference as given; null is accepted and later returned by getAlarmId.
        this.alarmId = alarmId;
    }
    
    /**
     * @return 返回 alarmGroupId
     */
    public String getAlarmGroupId()
    {
        // Returned as stored, so it is null until set.
        return alarmGroupId;
    }
    
    /**
     * @param 对alarmGroupId
     *            进行赋值
     */
    public void setAlarmGroupId(String alarmGroupId)
    {
        this.alarmGroupId = alarmGroupId;
    }
    
    /**
     * @return 返回 alarmGroupName
     */
    public String getAlarmGroupName()
    {
        return alarmGroupName;
    }
    
    /**
     * @param 对alarmGroupName
     *            进行赋值
     */
    public void setAlarmGroupName(String alarmGroupName)
    {
        this.alarmGroupName = alarmGroupName;
    }
    
    /**
     * @return 返回 category
     */
    public int getCategory()
    {
        return category;
    }
    
    /**
     * @param 对category
     *            进行赋值
     */
    public void setCategory(int category)
    {
        // Category and event type are plain ints with no range enforced here.
        this.category = category;
    }
    
    /**
     * @return 返回 eventType
     */
    public int getEventType()
    {
        return eventType;
    }
    
    /**
     * @param 对eventType
     *            进行赋值
     */
    public void setEventType(int eventType)
    {
        this.eventType = eventType;
    }
    
    /**
     * @return 返回 alarmName
     */
    public String getAlarmName()
    {
        return alarmName;
    }
    
    /**
     * @param 对alarmName
     *            进行赋值
     */
    public void setAlarmName(String alarmName)
    {
        this.alarmName = alarmName;
    }
    
    /**
     * @return 返回 originSystemType
     */
    public String getOriginSystemType()
    {
        return originSystemType;
    }
    
    /**
     * @param 对originSystemType
     *            进行赋值
     */
    public void setOriginSystemType(String originSystemType)
    {
        this.originSystemType = originSystemType;
    }
    
    /**
     * @return 返回 severity
     */
    public int getSeverity()
    {
        return severity;
    }
    
    /**
     * @param 对severity
     *            进行赋值
     */
    public void setSeverity(int severity)
    {
        // Any int is accepted; nothing ties it to the 1 to 4 or 99 levels in AlarmMoConstant.
        this.severity = severity;
    }
    
    /**
     * @return 返回 description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * @param 对description
     *            进行赋值
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    /**
     * Leaves String fields null and int fields 0 until setters run; 0 matches none of the severity
     * levels in AlarmMoConstant.
     */
    public AlarmDefinition()
    {
        
    }
    
    /**
     * Takes six String and three int parameters in a fixed order; swapping two adjacent Strings
     * such as alarmId and alarmGroupId still compiles, so callers must match the order exactly.
     */
    public AlarmDefinition(String alarmId, String alarmGroupId, String alarmGroupName, int category, int eventType, String alarmName, String originSystemType, int severity, String description)
    {
        // Each argument is assigned directly to its field with no checks.
        this.alarmId = alarmId;
        this.alarmGroupId = alarmGroupId;
        this.alarmGroupName = alarmGroupName;
        this.category = category;
        this.eventType = eventType;
        this.alarmName = alarmName;
        this.originSystemType = originSystemType;
        this.severity = severity;
        this.description = description;
    }
    
}
