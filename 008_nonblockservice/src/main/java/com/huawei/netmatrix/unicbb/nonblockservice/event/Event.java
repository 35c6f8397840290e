/*
 * Wraps a string payload as a Spring application event, together with an id, a success flag,
 * free-form params, request and tracing contexts, a captured ServiceException and a weight. The
 * payload is stored as the event source, and a null payload becomes an empty string. A counter
 * inside the event limits retries, and each isNeedRetry call uses up one attempt. The receiving
 * service reads the id to pick receivers, the success flag after each receiver runs, the weight
 * when counting statistics, and the tracker context to rebuild tracing state on the worker thread.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.event;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.talc.api.TrackerContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.springframework.context.ApplicationEvent;

/**
 * 事件对象包装类
 * 
 */
public class Event extends ApplicationEvent {


    private static final long serialVersionUID = 7099053408183571937L;

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_TIMES = 3;

    private String id;

    /**
     * Counts retry checks, not finished retries: isNeedRetry increments it on every call, whether
     * or not it returns true, and the getter hands out the live counter rather than a copy.
     */
    private final AtomicInteger retryTime = new AtomicInteger(0);

    /**
     * Starts true and receivers set it false to report failure; execute never resets it, so once
     * false, later receivers in the same dispatch are also counted as failed unless one sets it
     * back.
     */
    private boolean isSuccess = true;

    private Map<String, Object> params = new HashMap<>();

    /**
     * Transient, like the tracker context, so neither survives Java serialization of the event;
     * afterwards both are null and tracing setup is skipped.
     */
    private transient HttpContext httpContext;

    private transient TrackerContext trackerContext;

    private ServiceException serviceException;

    /**
     * Amount added to the success or error statistic for each receiver; defaults to 1.
     */
    private int weights = 1;

    /**
     * 获取是否可重试状态
     *
     * @return 是否需要重试标识
     */
    public boolean isNeedRetry() {
        // Compares before incrementing: calls that see 0, 1 and 2 return true and the fourth,
        // seeing 3, returns false, so an event is re-queued at most three times across all retry
        // paths.
        return MAX_RETRY_TIMES > retryTime.getAndIncrement();
    }

    public Event(String id, String payload) {
        // ApplicationEvent rejects a null source, so a null payload is replaced by an empty string
        // here and in setPayload.
        super(payload == null ? "" : payload);
        this.id = id;
    }

    public Event(String payload) {
        super(payload == null ? "" : payload);
    }

    public String getPayLoad() {
        // The cast holds because the constructors and setPayload only ever store strings as the
        // source.
        return (String) getSource();
    }


    public void setPayload(String payload) {
        // Writes the inherited protected source field directly, since the source can otherwise
        // only be set by the constructor.
        super.source = payload == null ? "" : payload;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE).
            append("id", id).
            append("isSuccess", isSuccess).
            append("retryTime", retryTime).
            append("params", this.params).
            append("source", JsonUtil.toJson(this.source)).
            append("serviceException", this.serviceException).
            toString();
    }

    public void setParams(Map<String, Object> params) {
        // Replaces the map reference itself, so the caller's map is used as is, and a null
        // argument leaves params null.
        this.params = params;
    }

    public void setHttpContext(HttpContext httpContext) {
        this.httpContext = httpContext;
    }

    public void setTrackerContext(TrackerContext trackerContext) {
        this.trackerContext = trackerContext;
    }

    public void setServiceException(ServiceException serviceException) {
        this.serviceException = serviceException;
    }


    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWeights(int weights){
        this.weights = weights;
    }

    public AtomicInteger getRetryTime() {
        return retryTime;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public HttpContext getHttpContext() {
        return httpContext;
    }

    public TrackerContext getTrackerContext() {
        return trackerContext;
    }

    public ServiceException getServiceException() {
        return serviceException;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getId() {
        return id;
    }

    public int getWeights() {
        return weights;
    }



}
