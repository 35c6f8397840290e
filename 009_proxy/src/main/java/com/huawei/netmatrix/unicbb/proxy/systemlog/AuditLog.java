package com.huawei.netmatrix.unicbb.proxy.systemlog;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.biz.audit.ann.AuditResult;
import com.huawei.bsp.biz.audit.ann.LogSeverity;

/**
 * Audit log record serialized to JSON for the system log service; project and domainId stay local
 * because they are ignored during serialization.
 */
public class AuditLog
{
    protected long sn;
    
    protected String operation;
    
    protected LogSeverity level;
    
    protected long dateTime;
    
    protected String source;
    
    protected AuditResult result;
    
    protected String detail;
    
    /**
     * Excluded from the JSON body, so setting it never changes what is posted.
     */
    @JsonIgnore
    protected String project;
    
    @JsonIgnore
    protected String domainId;
    
    /**
     * Leaves every field at its default: sn and dateTime 0, the others null.
     */
    public AuditLog()
    {
        
    }
    
    /**
     * 
     * @param source source
     * @param detail detail
     * @param logSeverity LogSeverity
     * @param result operation result, 0 means successful
     */
    @Deprecated
    public AuditLog(String source, String detail, LogSeverity logSeverity,int result)
    {
        // Unlike the other constructors, this one leaves operation null and dateTime 0.
        this.source = source;
        this.detail = detail;
        this.level = logSeverity;
        // Only 0 maps to SUCCESSFUL; any other value, negatives included, maps to FAILURE.
        this.result = convertResult(result);
    }
    
    /**
     * 
     * @param operation operation
     * @param level level
     * @param result result
     * @param source source
     */
    @Deprecated
    public AuditLog(String operation, LogSeverity level, AuditResult result, String source)
    {
        this.operation = operation;
        this.level = level;
        this.result = result;
        this.source = source;
        // Milliseconds since the epoch; SystemLogUtil.writeSystemLog overwrites it with the send
        // time anyway.
        this.dateTime = System.currentTimeMillis();
    }
    
    /**
     * 
     * @param operation operation
     * @param level level
     * @param result result
     * @param source source
     * @param detail detail
     */
    public AuditLog(String operation, LogSeverity level, AuditResult result, String source, String detail)
    {
        this.operation = operation;
        this.level = level;
        this.result = result;
        this.source = source;
        this.detail = detail;
        this.dateTime = System.currentTimeMillis();
    }
    
    private AuditResult convertResult(int rs)
    {
        if(rs == 0){
            return AuditResult.SUCCESSFUL;
        }
        return AuditResult.FAILURE;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // Omits sn, project and domainId; null fields print as "null", e.g. "op, null, 0, src,
        // null, null" for a mostly empty record.
        sb.append(operation).append(", ").append(level).append(", ").append(dateTime).append(", ").append(source).append(", ")
                .append(result).append(", ").append(detail);
        return sb.toString();
    }
    
    /**
     * @param sn the sn to set
     */
    public void setSn(long sn)
    {
        this.sn = sn;
    }
    
    /**
     * @param operation the operation to set
     */
    public void setOperation(String operation)
    {
        this.operation = operation;
    }
    
    /**
     * @param level the level to set
     */
    public void setLevel(LogSeverity level)
    {
        this.level = level;
    }
    
    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime(long dateTime)
    {
        this.dateTime = dateTime;
    }
    
    /**
     * @param source the source to set
     */
    public void setSource(String source)
    {
        this.source = source;
    }
    
    /**
     * @param result the result to set
     */
    public void setResult(AuditResult result)
    {
        this.result = result;
    }
    
    /**
     * @param detail the detail to set
     */
    public void setDetail(String detail)
    {
        this.detail = detail;
    }
    
    /**
     * @param project the project to set
     */
    public void setProject(String project)
    {
        this.project = project;
    }
    
    /**
     * @param domainId the domainId to set
     */
    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }
    
    
    /**
     * @return the sn
     */
    public long getSn()
    {
        return sn;
    }

    /**
     * @return the operation
     */
    public String getOperation()
    {
        return operation;
    }

    /**
     * @return the level
     */
    public LogSeverity getLevel()
    {
        return level;
    }

    /**
     * @return the dateTime
     */
    public long getDateTime()
    {
        return dateTime;
    }

    /**
     * @return the source
     */
    public String getSource()
    {
        return source;
    }

    /**
     * @return the result
     */
    public AuditResult getResult()
    {
        return result;
    }

    /**
     * @return the detail
     */
    public String getDetail()
    {
        return detail;
    }

    /**
     * @return the project
     */
    public String getProject()
    {
        return project;
    }

    /**
     * @return the domainId
     */
    public String getDomainId()
    {
        return domainId;
    }

    
}
