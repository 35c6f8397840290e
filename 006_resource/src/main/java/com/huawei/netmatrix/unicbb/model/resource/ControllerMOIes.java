/*
 * Plain holder for a controller record in the Ies form, with the same descriptive string fields as
 * ControllerMO plus displayVersion. ControllerMO's converting constructor reads its system id,
 * host name, product name, vendor, version, name and native id. Nothing here validates or
 * transforms a value; each setter stores its argument as given.
 */
package com.huawei.netmatrix.unicbb.model.resource;

public class ControllerMOIes {
    private String systemId;

    //名称
    private String name;

    private String protocol;

    private String nativeId;

    //产品
    private String product;

    //厂家
    private String vendor;

    //类型
    private String productName;

    //版本
    private String version;

    /**
     * displayVersion has no matching field in ControllerMO, so it is dropped when a ControllerMO
     * is built from this object.
     */
    private String displayVersion;

    //主机名
    private String hostName;

    //所属Region
    private String regionId;

    //最近修改时间
    private String lastModifyTime;

    //创建时间
    private String createTime;

    /**
     * getObjectId and getId both return systemId, so one value answers to three getter names;
     * calling setSystemId changes all three.
     */
    public String getObjectId() {
        return systemId;
    }

    public String getId() {
        return systemId;
    }

    /**
     * There is no setter for id or objectId, so setSystemId is the only way to set those values.
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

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

    public void setDisplayVersion(String displayVersion) {
        this.displayVersion = displayVersion;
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

    public String getSystemId() {
        return systemId;
    }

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

    public String getDisplayVersion() {
        return displayVersion;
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
}
