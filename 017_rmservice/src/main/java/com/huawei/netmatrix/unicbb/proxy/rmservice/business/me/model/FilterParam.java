/*
 * Carries eight optional string query values, such as ids, name and ipAddress, taken from a
 * query-parameter map or set one at a time. Each getter returns the raw string, or null when the
 * key was absent. No parsing or validation happens here.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.me.model;

import java.util.Map;

public class FilterParam {
    /**
     * Held as the single raw string from the map, not split into a list.
     */
    private String ids;

    private String name;

    private String neRole;

    private String productName;

    private String adminState;

    private String ipAddress;

    /**
     * Read with the same key that MERelationType.AREA_NE uses as its superName, and popID likewise
     * matches POP_NE. One query map can therefore feed both this class and relation selection.
     */
    private String areaID;

    private String popID;

    public FilterParam() {

    }

    /**
     * Each field is read using its own name as the key. Absent keys give null, and a null map
     * throws NullPointerException. Other keys in the map, such as siteID, are ignored here.
     */
    public FilterParam(final Map<String, String> queryPara) {
        this.ids = queryPara.get("ids");
        this.neRole = queryPara.get("neRole");
        this.name = queryPara.get("name");
        this.productName = queryPara.get("productName");
        this.adminState = queryPara.get("adminState");
        this.ipAddress = queryPara.get("ipAddress");
        this.areaID = queryPara.get("areaID");
        this.popID = queryPara.get("popID");
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public void setPopID(String popID) {
        this.popID = popID;
    }

    public String getIds() {
        return ids;
    }

    public String getName() {
        return name;
    }

    public String getNeRole() {
        return neRole;
    }

    public String getProductName() {
        return productName;
    }

    public String getAdminState() {
        return adminState;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getPopID() {
        return popID;
    }
}
