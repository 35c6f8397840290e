/*
 * Waits for in-flight requests to finish at shutdown and then deletes the service_status_ok marker
 * file from the application root, the same file ServiceStatusQueryTask creates after a successful
 * health check. checkAndWaitTaskEnd polls the shared TaskCounter once a second for up to timeLimit
 * rounds and stops early when the count drops to zero. It then calls removeMonitorFile whether the
 * tasks drained or not.
 */
package com.huawei.netmatrix.unicbb.hook;

import com.huawei.netmatrix.unicbb.util.file.FileUtils;
import com.huawei.netmatrix.unicbb.util.system.SysEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonHookListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(HookListener.class);

    private static final String SERVICE_STATUS_OK = "service_status_ok";

    /**
     * Pause per poll in milliseconds, so timeLimit is roughly a number of seconds; for example, 30
     * gives about 30 s.
     */
    private static final int ONE_SEC = 1000;

    /**
     * remove monitor file
     */
    protected static void removeMonitorFile() {
        File appRootDir = getAppRootFile();
        // isValidDir returns true when the root is missing or not a directory, so true means give
        // up here.
        if (isValidDir(appRootDir)) {
            LOGGER.error("check directory failed");
            return;
        }
        File file = new File(appRootDir, SERVICE_STATUS_OK);
        // The file is deleted only if present, and a failed delete is logged rather than thrown.
        if (FileUtils.exists(file)) {
            try {
                Files.delete(file.toPath());
                LOGGER.error("delete monitor file success");
            } catch (IOException e) {
                LOGGER.warn("delete monitor file failed");
            }
        }
    }

    private static File getAppRootFile() {
        String dir = SysEnvironment.getAppRoot();
        return new File(dir);
    }

    private static boolean isValidDir(File appRootDir) {
        return !FileUtils.exists(appRootDir) || !FileUtils.isDirectory(appRootDir);
    }

    protected void checkAndWaitTaskEnd(int timeLimit) {
        /*
        The thread sleeps for 1 second each time.
         */
        LOGGER.warn("Waiting for synchronized request end...");
        for (int idx = 0; idx < timeLimit; idx++) {
            long taskNum = TaskCounter.get();
            // The <= test also ends the wait if the count has gone below zero.
            if(taskNum <= 0) {
                break;
            }
            try {
                LOGGER.warn("There are still: [{}] task(s) waiting for end.", taskNum);
                Thread.sleep(ONE_SEC);
            } catch (InterruptedException ex) {
                LOGGER.error("Sleep exception.", ex);
            }
        }
        LOGGER.warn("synchronized request end...");
        // This runs on timeout too; for example, with 2 tasks still counted after timeLimit rounds
        // the file is removed anyway.
        removeMonitorFile();
    }
}
