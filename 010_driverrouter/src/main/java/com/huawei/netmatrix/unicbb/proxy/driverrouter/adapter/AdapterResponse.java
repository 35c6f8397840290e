/*
 * Carries a controller's reply to an adapter call (status code, request URL, message and the
 * controller's IP) and turns it into a status check or a ServiceException. The four-argument
 * constructor resolves the IP by asking the ControllerDao bean for the controller's device, and
 * getServiceException packs the stored fields into exception arguments.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter.adapter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdapterResponse {
    /**
     * Error key set on every ServiceException built by getServiceException.
     */
    public static final String CTRL_RESPOND_ERROR = "adapter.controller.error";

    private static final Logger LOGGER = LoggerFactory.getLogger(AdapterResponse.class);

    private int ret;//返回码

    private String ip;//网管IP

    private String url;//URL,如 "/data?namespace=xxx&name=xxx&id=xxx"

    //网管返回的错误消息
    private String msg;
    
    public AdapterResponse() {
    }

    /**
     * The IP lookup is best effort. If no ControllerDao bean is available, the query throws
     * ServiceException (only logged), or the device has no IP, then ip stays null while url, ret
     * and msg are still set.
     */
    public AdapterResponse(String ctrlId, String url, int ret, String msg) {
        Device dev = null;
        ControllerDao controllerDao = SpringContextHelper.getBean(ControllerDao.class);
        if (controllerDao != null) {
            try {
                dev = controllerDao.queryControllerDevice(ctrlId);
            } catch (ServiceException e) {
                LOGGER.warn("get ctrl ip fail,ctrlId={}", ctrlId);
            }
        }
        if (dev != null && StringUtils.isNotEmpty(dev.getIp())) {
            this.ip = dev.getIp();
        }
        this.url = url;
        this.ret = ret;
        this.msg = msg;
    }

    @JsonIgnore
    public ServiceException getServiceException() {
        // Argument order is IP, URL, status code as text, then message. A null IP left by the
        // constructor is passed along as null.
        String[] exceptionKeyPram = new String[] {getIp(), getUrl(), String.valueOf(getRet()), getMsg()};

        LOGGER.info("Parse ErrorMeg detail from controller: {}", getMsg());

        ExceptionArgs exceptionArgs = new ExceptionArgs(new String[]{}, new String[]{}, exceptionKeyPram, new String[]{});
        ServiceException ex = new ServiceException(CTRL_RESPOND_ERROR, "");
        ex.setExceptionArgs(exceptionArgs);

        return ex;
    }

    @JsonIgnore
    public boolean isControllerSuccess() {
        // Integer division accepts 200 through 399: 204/200 is 1, while 199/200 is 0 and 404/200
        // is 2.
        return ret / 200 == 1;
    }

    @JsonIgnore
    public boolean isController404() {
        return ret == 404;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder.append("AdapterResponseInfo ret=")
                .append(ret)
                .append(",msg=")
                .append(msg).toString();
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getIp() {
        return ip;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
