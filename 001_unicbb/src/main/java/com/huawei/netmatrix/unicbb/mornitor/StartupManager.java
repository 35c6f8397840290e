/*
 * Holds a health-check URI and, on init, submits one ServiceStatusQueryTask for it to the shared
 * thread pool, so the check runs off the caller's thread.
 */
package com.huawei.netmatrix.unicbb.mornitor;

import com.huawei.netmatrix.unicbb.util.thread.ThreadPool;

public class StartupManager {

    private String healthCheckURI;

    public StartupManager() {
    }

    public StartupManager(String healthCheckURI) {
        this.healthCheckURI = healthCheckURI;
    }

    public void init() {
        // The URI is read when init runs, so set it first; with the no-argument constructor it
        // stays null.
        ThreadPool.getExecutor().execute(new ServiceStatusQueryTask(healthCheckURI));
    }

    public String getHealthCheckURI() {
        return healthCheckURI;
    }

    public void setHealthCheckURI(String healthCheckURI) {
        this.healthCheckURI = healthCheckURI;
    }
}
