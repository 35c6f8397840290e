/*
 * Two lifecycle states a service can be in: started or stopped.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service;

/**
 * 服务状态
 */
public enum ServiceStatus {
    STARTED,
    STOPPED
}
