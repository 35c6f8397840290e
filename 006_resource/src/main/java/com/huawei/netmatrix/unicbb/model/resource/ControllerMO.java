/*
 * Model object for a controller record, extending BaseExMO with descriptive strings such as
 * vendor, product, version, host names, region and timestamps, plus an attached Device. It is
 * filled either field by field through setters or in one step from a ControllerMOIes, whose
 * constructor copies only part of the source. Most string fields carry a @StringDesc maxLen of 36
 * or 200.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import com.huawei.netmatrix.unicbb.model.validate.paradesc.StringDesc;

public final class ControllerMO extends BaseExMO {
    /**
     * systemId has its own field here, separate from the inherited id that the ControllerMOIes
     * constructor sets.
     */
    @StringDesc(maxLen = 36)
    private String systemId;

    //名称
    @StringDesc(maxLen = 200)
    private String name;

    @StringDesc(maxLen = 36)
    private String protocol;

    @StringDesc(maxLen = 36)
    private String nativeId;

    //产品
    @StringDesc(maxLen = 36)
    private String product;

    //厂家
    @StringDesc(maxLen = 36)
    private String vendor;

    //类型
    @StringDesc(maxLen = 200)
    private String productName;

    //版本
    @StringDesc(maxLen = 36)
    private String version;

    //主机名
    @StringDesc(maxLen = 200)
    private String hostName;

    //所属Region
    @StringDesc(maxLen = 36)
    private String regionId;

    //最近修改时间
    @StringDesc(maxLen = 36)
    private String lastModifyTime;

    //创建时间
    @StringDesc(maxLen = 36)
    private String createTime;

    private String slaveHostName;

    private Device device;

    /**
     * Leaves every field null for setter-based filling.
     */
    public ControllerMO() {

    }

    /**
     * Copies seven fields. The source's systemId goes into the inherited id, not into systemId, so
     * getSystemId returns null until setSystemId is called. protocol, product, regionId, both
     * timestamps and the source's displayVersion are not copied. A null argument throws
     * NullPointerException on the first getter call.
     */
    public ControllerMO(ControllerMOIes controllerMOIes) {
        this.id = controllerMOIes.getSystemId();
        this.hostName = controllerMOIes.getHostName();
        this.productName = controllerMOIes.getProductName();
        this.vendor = controllerMOIes.getVendor();
        this.version = controllerMOIes.getVersion();
        this.name = controllerMOIes.getName();
        this.nativeId = controllerMOIes.getNativeId();
    }

    /**
     * Lists the descriptive fields after an "LTP" prefix; slaveHostName and device are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "LTP [systemId=" + systemId + ",name=" + name + "," +
                "protocol=" + protocol + ",nativeId=" + nativeId + "" +
                "product=" + product + "," +
                "vendor=" + vendor + "," +
                "productName=" + productName + ",regionId=" + regionId + "" +
                ",lastModifyTime=" + lastModifyTime + ",createTime=" + createTime + "" +
                ",version" + version + ",hostName=" + hostName + "]";
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    /**
     * These override BaseExMO members, so name reads and writes made through a BaseExMO reference
     * reach this class's name field.
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSlaveHostName(String slaveHostName) {
        this.slaveHostName = slaveHostName;
    }

    /**
     * The Device is stored by reference, not copied, so later changes to it show through
     * getDevice.
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    public String getSystemId() {
        return systemId;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getProduct() {
        return product;
    }

    public String getVendor() {
        return vendor;
    }

    public String getProductName() {
        return productName;
    }

    public String getVersion() {
        return version;
    }

    public String getHostName() {
        return hostName;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSlaveHostName() {
        return slaveHostName;
    }

    public Device getDevice() {
        return device;
    }
}
