package com.huawei.netmatrix.unicbb.proxy.rmservice.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of an export request: the id of the export task to poll.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class TaskInfo {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
