/*
 * Carries the outcome of the task named by its id: a success flag, an optional ServiceException
 * and a result object, with Lombok generating accessors and an equality that also compares the
 * inherited Task fields.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TaskResult extends Task {

    private ServiceException exception;

    private Object resultObject;

    private boolean success;

    /**
     * Leaves success false and both exception and resultObject null until they are set through the
     * generated setters.
     */
    public TaskResult(String taskId){
        super(taskId);
    }
    
    public TaskResult(String taskId, boolean success){
        super(taskId);
        this.success = success;
    }

    public TaskResult(String taskId, boolean success, ServiceException exception){
        super(taskId);
        this.success = success;
        this.exception = exception;
    }
    
}
