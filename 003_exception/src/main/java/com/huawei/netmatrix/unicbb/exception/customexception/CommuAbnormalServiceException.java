/*
 * ServiceException for a failed notification send, with the fixed id "1032001" and HTTP status
 * 500; the no-arg form supplies a default message.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 发送通知消息通信异常
 */
public class CommuAbnormalServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public CommuAbnormalServiceException() {
        this("Send msg failed because communication is abnormal.");
    }

    public CommuAbnormalServiceException(String message) {
        super(String.valueOf(1032001), message);
        super.setHttpCode(500);
    }
}
