/*
 * Polls this process's own health-check URL until it answers with a success status, then creates
 * the service_status_ok marker file in the application root. Each attempt looks up the local host
 * IP and this process's port and sends a GET through RestfulProxy. A non-success status or a
 * ServiceException leads to a 5 s wait before the next try, for at most 100 tries. run wraps
 * doTask in start and end log lines so StartupManager can hand the task to an executor, and
 * CommonHookListener deletes the same file at shutdown.
 */
package com.huawei.netmatrix.unicbb.mornitor;

import com.huawei.bsp.deploy.util.AppVersionUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.file.FileUtils;
import com.huawei.netmatrix.unicbb.util.system.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Objects;

import org.eclipse.jetty.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceStatusQueryTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceStatusQueryTask.class);

    private static final int RETRY_TIMES = 100;

    /**
     * Wait between attempts in milliseconds; with 100 attempts this is about 500 s of waiting in
     * the worst case.
     */
    private static final int INTERVAL = 5000;

    private final String healthCheckUrl;

    private final String taskName;

    private final RestfulParametes restParameters;

    ServiceStatusQueryTask() {
        this("");
    }

    ServiceStatusQueryTask(String healthCheckURI) {
        this(null, "", healthCheckURI);
    }

    public ServiceStatusQueryTask(RestfulParametes restParameters,
                                   String taskName,
                                   String healthCheckUrl) {
        this.taskName = taskName;
        this.healthCheckUrl = healthCheckUrl;
        // A null argument falls back to JSON Content-Type and Accept headers plus mode=start, and
        // a supplied object is used as given.
        this.restParameters = Objects.isNull(restParameters) ? buildDefaultReqParams() : restParameters;
    }

    void doTask() {
        for (int retryTimes = 0; retryTimes < RETRY_TIMES; retryTimes++) {
            try {
                LOGGER.warn("Start health check");
                RestfulOptions options = new RestfulOptions();
                options.setHost(SysEnvironment.getLocalHostIP());
                String localPort = AppVersionUtil.getInstance().getProcessLocalPort(DefaultEnvUtil.getProcessName());
                // parseInt throws NumberFormatException for a non-numeric port string, and only
                // ServiceException is caught here, so that exception leaves doTask.
                options.setPort(Integer.parseInt(localPort));
                RestfulResponse response = RestfulProxy.get(healthCheckUrl, restParameters, options);
                // Jetty's isSuccess accepts 2xx codes, so 204 passes, while 503 is logged and
                // retried after the pause.
                if (HttpStatus.isSuccess(response.getStatus())) {
                    LOGGER.warn("service init successfully!");
                    writeFile();
                    return;
                }
                LOGGER.error("service init error,error code:{}", response.getStatus());
            } catch (ServiceException e) {
                LOGGER.error("service init failed!", e);
            }
            sleep();
        }
        // Reached only after all 100 attempts have failed; in that case no marker file is written.
        LOGGER.warn("exceed max retry times, please check service log");
    }

    private RestfulParametes buildDefaultReqParams() {
        RestfulParametes defaultParams = new RestfulParametes();
        defaultParams.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        defaultParams.putHttpContextHeader("Accept", "application/json");
        defaultParams.put("mode", "start");
        return defaultParams;
    }

    private void writeFile() {
        String dir = SysEnvironment.getAppRoot();
        File fDir = new File(dir);

        // The marker is written only when the application root exists and is a directory.
        if (FileUtils.exists(fDir) && FileUtils.isDirectory(fDir)) {
            String fileName = "service_status_ok";
            File file = new File(fDir, fileName);
            // An existing file is deleted first because createNewFile returns false when the file
            // already exists; if that delete fails, the create then logs a warning.
            if (FileUtils.exists(file)) {
                try {
                    Files.delete(file.toPath());
                } catch (IOException e) {
                    LOGGER.warn("delete file failed");
                }
            }
            try {
                if (!file.createNewFile()) {
                    LOGGER.warn("create file failed");
                }
            } catch (IOException e) {
                LOGGER.error("service init failed!", e);
            }
        } else {
            LOGGER.error("check directory failed");
        }
    }

    /**
     * Waits on a local monitor that nothing else can notify, so the loop runs once and this acts
     * as a 5 s sleep.
     */
    private void sleep() {
        Object lockObject = new Object();
        try {
            synchronized (lockObject) {
                boolean isRun = true;
                while (isRun) {
                    lockObject.wait(INTERVAL);
                    isRun = false;
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("sleep interrupted");
            // Restoring the flag makes later waits in this loop throw at once, so any remaining
            // retries run without a pause.
            Thread.currentThread()
                    .interrupt();
        }
    }

    public String getTaskName() {
        return taskName;
    }


    @Override
    public void run() {
        // Object's default toString (class name plus hash) tells task instances apart in the log
        // lines.
        String toStr = toString();
        LOGGER.info("doTask begin : taskName = {},hashCode = {}", getTaskName(), toStr);
        this.doTask();
        LOGGER.warn("doTask end : taskName = {},hashCode = {}", getTaskName(), toStr);
    }
}
