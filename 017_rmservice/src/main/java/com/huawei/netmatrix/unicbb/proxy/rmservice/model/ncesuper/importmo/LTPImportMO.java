/*
 * Holds one imported port row for the import path as plain fields, with no validation or
 * conversion. Values such as IP address, mask and speed stay strings, while role and roleUser are
 * Integers.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

public final class LTPImportMO { 

    /**
     * 名称
     */
    private String name;

    /**
     * 所属设备
     */
    private String meName;

    /**
     * 端口类型
     */
    private String logicalType;

    /**
     * IP地址
     */
    private String ipAddress;

    /**
     * IP掩码 
     */
    private String ipMask;
    /**
     * 端口速率(Mb/s)
     */
    private String phyBW;

    /**
     * 方向
     */
    private String direction;

    /**
     * 描述
     */
    private String description;

    /**
     * 行ID
     */
    private String rownum;
    
    /**
     *  层次速率
     */
    private String layerRate; 
    
    /**
     *  路由角色
     */
    private Integer role; 
   
    /**
     * Separate from role; like role it is a boxed Integer, so it is null unless set.
     */
    private Integer roleUser;
    

    
    public String getName()
    {
        return name;
    }

    
    public void setName(String name)
    {
        this.name = name;
    }

    
    public String getMeName()
    {
        return meName;
    }

    
    /**
     * The owning device is referenced by its name as text.
     */
    public void setMeName(String meName)
    {
        this.meName = meName;
    }

    
    public String getLogicalType()
    {
        return logicalType;
    }

    
    /**
     * No check restricts the port type to known values.
     */
    public void setLogicalType(String logicalType)
    {
        this.logicalType = logicalType;
    }

    
    public String getIpAddress()
    {
        return ipAddress;
    }

    
    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    
    public String getDirection()
    {
        return direction;
    }

    
    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    
    /**
     * Returned as the raw text, for example "1000" for 1000 Mb/s; no parsing happens here.
     */
    public String getPhyBW()
    {
        return phyBW;
    }

    
    public void setPhyBW(String phyBW)
    {
        this.phyBW = phyBW;
    }

    /**
     * The mask is kept as given; its format is not checked here.
     */
    public String getIpMask()
    {
        return ipMask;
    }
    
    public void setIpMask(String ipMask)
    {
        this.ipMask = ipMask;
    }

    
    public String getDescription()
    {
        return description;
    }

    
    public void setDescription(String description)
    {
        this.description = description;
    }

    
    /**
     * Row identifier as a string, the same form used by rownum in ErrorEntity and
     * ImportErrorParameter.
     */
    public String getRownum()
    {
        return rownum;
    }

    
    public void setRownum(String rownum)
    {
        this.rownum = rownum;
    }


    
    /**
     * Layer rate is free text, unlike the Integer role fields.
     */
    public String getLayerRate()
    {
        return layerRate;
    }


    
    public void setLayerRate(String layerRate)
    {
        this.layerRate = layerRate;
    }


    
    /**
     * Can return null, since the field has no default.
     */
    public Integer getRole()
    {
        return role;
    }


    
    public void setRole(Integer role)
    {
        this.role = role;
    }


    
    public Integer getRoleUser()
    {
        return roleUser;
    }


    
    public void setRoleUser(Integer roleUser)
    {
        this.roleUser = roleUser;
    }
    
    

}
