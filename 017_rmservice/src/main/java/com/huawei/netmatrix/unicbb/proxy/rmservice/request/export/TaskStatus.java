/*
 * Holds an export task's return code, status, timestamps and file names, and classifies the status
 * string, ignoring case, as finished, running or error.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.export;

import java.util.List;

import lombok.Data;

@Data
public class TaskStatus {

    private String retCode;

    private String status;

    private String taskCreateTime;

    private String taskCompleteTime;

    private List<String> fileNameList;

    /**
     * 任务是否处理完成
     *
     * @return
     */
    public boolean isTaskCompleted() {
        return "FINISHED".equalsIgnoreCase(this.getStatus());
    }

    /**
     * 任务是否错误
     *
     * @return
     */
    public boolean isTaskError() {
        // Any status other than FINISHED or RUNNING counts as an error, including null or an
        // unrecognised value; for example "pending" returns true.
        if ("ERROR".equalsIgnoreCase(this.getStatus())) {
            return true;
        }
        if ("FINISHED".equalsIgnoreCase(this.getStatus())) {
            return false;
        }
        if ("RUNNING".equalsIgnoreCase(this.getStatus())) {
            return false;
        }
        return true;
    }

    /**
     * 任务是否正在运行
     *
     * @return
     */
    public boolean isTaskRunning() {
        return "RUNNING".equalsIgnoreCase(this.getStatus());
    }

}
