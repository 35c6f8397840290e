/*
 * Holds one imported device row as plain fields; ManagedElementDOBuilder translates it into a
 * ManagedElementDO and reads the site, POP, NCD and forwarding-domain names from it. All values
 * are strings with no validation, except controllerID, which is the one list. The virtual flag is
 * bound to the JSON key "isVirtual" on both the field and the setter.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public final class MeImportMO
{
    /**
     * 设备名称
     */
    private String name;

    /**
     * 设备版本
     */
    private String version;

    /**
     * 是否为虚拟设备
     */
    @JsonProperty("isVirtual")
    private String virtual;

    /**
     * IP地址   
     */
    private String ipAddress;

    /**
     * 序列号
     */
    private String serialNumber;

    /**
     * 设备角色
     */
    private String neRole;

    /**
     * 设备身份
     */
    private String roles;

    /**
     * 设备厂商
     */
    private String manufacturer;

    /**
     * 地理坐标
     */
    private String location;

    /**
     *控制器ID 
     */
    private List<String> controllerID;

    /**
     * 关联站点
     */
    private String siteName;

    /**
     * POP点名称
     */
    private String popName;

    /**
     * NCD名称
     */
    private String ncdName;
    
    /**
     * 转发域名称
     */
    private String fdName;

    /**
     * 描述
     */
    private String description;

    /**
     * 所属行
     */
    private String rownum;
    
    /**
     * Kept as a string, like every other scalar field here; no type conversion happens in this
     * class.
     */
    private String phyNeID;
    
    private String productName;
    
    /**
     * Kept as raw text; no date parsing or format check happens here.
     */
    private String manufactureDate;
    
    private String accessIPVersion;

    private String key;
    
    /**
     * Carried from the input, but ManagedElementDOBuilder always overwrites the built object's
     * source with "user".
     */
    private String source;
    
    private String adminState;
    
    private String operState; 
    
    private String areaID;
    
    private String lsrID;
    
    private String detailDevTypeName;
    private String devSysName;
    
    /**
     * The only list-valued field; the other multi-value names arrive as single comma-separated
     * strings.
     */
    public List<String> getControllerID() {
		return controllerID;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through.
	 */
	public void setControllerID(List<String> controllerID) {
		this.controllerID = controllerID;
	}

	public String getAreaID() {
		return areaID;
	}

	public void setAreaID(String areaID) {
		this.areaID = areaID;
	}

	public String getLsrID() {
		return lsrID;
	}

	public void setLsrID(String lsrID) {
		this.lsrID = lsrID;
	}

	public String getDescription()
    {
        return description;
    }

    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public String getPhyNeID()
    {
        return phyNeID;
    }
    
    public void setPhyNeID(String phyNeID)
    {
        this.phyNeID = phyNeID;
    }
    
    public String getProductName()
    {
        return productName;
    }
    
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    
    public String getManufactureDate()
    {
        return manufactureDate;
    }
    
    public void setManufactureDate(String manufactureDate)
    {
        this.manufactureDate = manufactureDate;
    }
    
    public String getAccessIPVersion()
    {
        return accessIPVersion;
    }
    
    public void setAccessIPVersion(String accessIPVersion)
    {
        this.accessIPVersion = accessIPVersion;
    }

    
    /**
     * Comma-separated; when the string is non-empty, ManagedElementDOBuilder splits "n1,n2" into
     * two network control domain IDs.
     */
    public String getNcdName()
    {
        return ncdName;
    }

    
    public void setNcdName(String ncdName)
    {
        this.ncdName = ncdName;
    }

    
    /**
     * Comma-separated like ncdName; a non-empty value becomes the forwarding-domain ID list, split
     * on commas without trimming.
     */
    public String getFdName()
    {
        return fdName;
    }

    
    public void setFdName(String fdName)
    {
        this.fdName = fdName;
    }

	public String getDetailDevTypeName() {
		return detailDevTypeName;
	}

	public void setDetailDevTypeName(String detailDevTypeName) {
		this.detailDevTypeName = detailDevTypeName;
	}
	public String getDevSysName() {
		return devSysName;
	}
	public void setDevSysName(String devSysName) {
		this.devSysName = devSysName;
	}
    /**
     * 名称  
     * Class: MeImportMO  
     */
    public void setName(String name)
    {
        this.name = name;
    }
  
    /** 
     * 获取 名称  
     * Class: MeImportMO  
     */
    public String getName()
    {
        return name;
    }

    /**
     * Version is plain text; the setters here take final parameters and assign without checks.
     */
    public void setVersion(final String version)
    {
        this.version = version;
    }
    
    public String getVersion()
    {
        return version;
    }

    /**
     * Repeats the field's "isVirtual" key on the setter, so JSON input under that key is written
     * here; the getter is not annotated.
     */
    @JsonProperty("isVirtual")
    public void setVirtual(final String virtual)
    {
        this.virtual = virtual;
    }

    /**
     * Returned as text, not as a boolean; no value is checked or normalised here.
     */
    public String getVirtual()
    {
        return virtual;
    }

    /**
     * No IP format check is done; the string is stored as given.
     */
    public void setIpAddress(final String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setSerialNumber(final String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setNeRole(final String neRole)
    {
        this.neRole = neRole;
    }

    public String getNeRole()
    {
        return neRole;
    }

    public void setRoles(final String roles)
    {
        this.roles = roles;
    }

    public String getRoles()
    {
        return roles;
    }

    public void setManufacturer(final String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setLocation(final String location)
    {
        this.location = location;
    }

    public String getLocation()
    {
        return location;
    }

    public void setSiteName(final String siteName)
    {
        this.siteName = siteName;
    }

    /**
     * Comma-separated; when it is non-empty, ManagedElementDOBuilder turns it into the site ID
     * list, so "s1,s2" gives two entries.
     */
    public String getSiteName()
    {
        return siteName;
    }

    public void setPopName(final String popName)
    {
        this.popName = popName;
    }

    /**
     * Copied whole to popID, never split on commas, and copied even when null.
     */
    public String getPopName()
    {
        return popName;
    }

    public void setKey(final String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
    

    public void setSource(final String source)
    {
        this.source = source;
    }

    public String getSource()
    {
        return source;
    }

    /**
     * Admin and operational states are kept as raw strings; no allowed values are enforced here.
     */
    public void setAdminState(final String adminState)
    {
        this.adminState = adminState;
    }

    public String getAdminState()
    {
        return adminState;
    }
    
    public void setOperState(final String operState)
    {
        this.operState = operState;
    }

    public String getOperState()
    {
        return operState;
    }
    
    public void setRownum(final String rownum)
    {
        this.rownum = rownum;
    }

    /**
     * Row identifier in string form, matching rownum in the error classes.
     */
    public String getRownum()
    {
        return rownum;
    }
}
