/*
 * ServiceException for a locked resource, with HTTP status 400; the message-based forms use the id
 * "1032007", and the no-arg form adds a default message.
 */
package com.huawei.netmatrix.unicbb.exception.customexception;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 数据遭到锁定
 */
public class ResourceBeLockedServiceException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public ResourceBeLockedServiceException() {
        this("Resource has been locked!");
    }

    public ResourceBeLockedServiceException(String message) {
        super(String.valueOf(1032007), message);
        super.setHttpCode(400);
    }

    public ResourceBeLockedServiceException(String[] descArgs, String[] reasonArgs, String[] detailArgs,
            String[] adviceArgs, String id) {
        super(String.valueOf(1032007), "Resource has been locked!");
        super.setHttpCode(400);
        super.setExceptionArgs(new ExceptionArgs(descArgs, reasonArgs, detailArgs, adviceArgs));
        // Overwrites the fixed id set by the base constructor with the caller's id, so only the
        // message and the 400 status stay fixed here.
        super.setId(id);
    }

}
