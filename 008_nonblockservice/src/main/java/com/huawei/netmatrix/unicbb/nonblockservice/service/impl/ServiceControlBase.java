/*
 * Base lifecycle for the services: holds a name and a volatile status. start and stop only switch
 * the status and log it, and subclasses extend them.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl;

import com.huawei.netmatrix.unicbb.nonblockservice.service.ServiceControl;
import com.huawei.netmatrix.unicbb.nonblockservice.service.ServiceStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 服务控制父类<br>
 * <p>
 *
 */
public abstract class ServiceControlBase implements ServiceControl {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceControlBase.class);
    /**
     * Defaults to the runtime subclass's simple name when the no-argument constructor is used.
     */
    private String name = this.getClass().getSimpleName();
    /**
     * Volatile so a status written by one thread is seen by others; every service begins STOPPED.
     */
    private volatile ServiceStatus serviceStatus = ServiceStatus.STOPPED;

    public ServiceControlBase() {
    }

    public ServiceControlBase(String name) {
        this.name = name;
    }

    public Logger getLogger() {
        return LOGGER;
    }

    @Override
    public String getServiceName() {
        // A null or empty name falls back to the runtime class's simple name.
        if (!StringUtils.isEmpty(name)) {
            return name;
        }
        return this.getClass().getSimpleName();
    }

    public void setServiceName(String serviceName) {
        this.name = serviceName;
    }

    @Override
    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    protected void setServiceStatus(ServiceStatus serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    @Override
    public void restart() {
        // Stops first, then starts. Both calls dispatch to subclass overrides, so in
        // TimerThreadService a restart shuts the scheduler down and schedules it again.
        stop();
        start();
    }

    @Override
    public void start() {
        this.serviceStatus = ServiceStatus.STARTED;
        LOGGER.info("The service {} started. ", getServiceName());
    }

    @Override
    public void stop() {
        this.serviceStatus = ServiceStatus.STOPPED;
        LOGGER.info("The service {} stopped. ", getServiceName());
    }

    @Override
    public String toString() {
        StringBuilder info = new StringBuilder(super.toString());
        info.append(" ServiceName = ").append(getServiceName());
        return info.toString();
    }
}
