package com.huawei.netmatrix.unicbb.proxy.rmservice.constant;

/**
 * rss property
 *
 */
public interface RssProperty {
    /**
     * native id
     */
    String NATIVE_ID = "nativeId";

    /**
     * native id major
     */
    String NATIVEID = "nativeID";

    /**
     * obj list
     */
    String OBJ_LIST = "objList";

    /**
     * res id
     */
    String RES_ID = "resId";

    /**
     * delete time property
     */
    String DELETE_TIME = "deletetime";

    /**
     * lsrId
     */
    String LSR_ID = "IP.devLsrId";

    /**
     * source IP
     */
    String SOURCE_IP = "IP.addrv4";

    /**
     * meId
     */
    String MEID = "refParentNE";

    /**
     * name
     */
    String NAME = "name";

    /**
     * integrated deployment enabled
     */
    String ENABLE_INTEGRATED_DEPLOYMENT = "enableIntegratedDeployment";

    /**
     * ownerId
     */
    String OWNERID = "ownerId";

    /**
     * recyelebin
     */
    String RECYELEBIN = "recyelebin";

    /**
     * include
     */
    String INCLUDE = "include";

    /**
     * exclude
     */
    String EXCLUDE = "exclude";
}
