package com.huawei.netmatrix.unicbb.nonblockservice.service;

/**
 * <p>
 * 作用<br>
 * 服务状态机定义，服务生命周期控制接口（启动服务及停止服务）
 * <p>
 *
 */
public interface ServiceControl {
    
    /**
     * 取服务名称.
     * 
     * @return 服务名称
     */
    String getServiceName();

    /**
     * 取服务状态.
     * 
     * @return 服务状态
     */
    ServiceStatus getServiceStatus();

    /**
     * 服务重启启动.
     */
    void restart();

    /**
     * 服务启动.
     */
    void start();

    /**
     * 服务停止.
     */
    void stop();
}
