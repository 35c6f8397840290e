/*
 * Event kinds sent with group ids or resource id lists to IResMessageHandler through AsyncUtil.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.external;

/**
 * 资源组消息事件
 *
 */
public enum ResMessageEvent {
    ADD_RES_GROUP_ID,
    UPDATE_RES_GROUP_ID,
    DELETE_RES_GROUP_ID,
    FULL_SYNC_RES_GROUP_ID,
    DELETE_RES_NE_ID;
}
