/*
 * Outcome of one task: the produced object, an optional ServiceException and an optional operation
 * tag.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;

public class TaskResult<T>
{
    private final T obj;

    private ServiceException exception;

    private String opTag;

    public TaskResult(T obj)
    {
        this.obj = obj;
    }

    public TaskResult(T obj, ServiceException exception)
    {
        this.obj = obj;
        this.exception = exception;
    }

    public TaskResult(T obj, String opTag)
    {
        this.obj = obj;
        this.opTag = opTag;
    }

    public TaskResult(T obj, ServiceException exception, String opTag)
    {
        this.obj = obj;
        this.exception = exception;
        this.opTag = opTag;
    }

    public boolean isSuccessful()
    {
        // Success needs both: a non-null obj with an exception set, or a null obj with none, both
        // count as failure.
        return obj != null && exception == null;
    }

    @Override
    public String toString()
    {
        // opTag is left out of this text.
        return "TaskResult{" + "obj=" + obj + ", exception=" + exception + '}';
    }

    public T getObj()
    {
        return obj;
    }

    public ServiceException getException()
    {
        return exception;
    }

    public String getOpTag()
    {
        return opTag;
    }
}
