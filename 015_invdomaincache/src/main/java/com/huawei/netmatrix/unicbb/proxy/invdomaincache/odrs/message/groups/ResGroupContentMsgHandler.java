/*
 * Contract for handlers of a resource group content message: each implementation receives the
 * parsed content and may throw ServiceException when processing fails.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.groups;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.model.ResGroupContentMessage;

/**
 * @className : ResGroupContentMsgHandler
 * @description : ResGroupContentMsgHandler
 */
public interface ResGroupContentMsgHandler
{
    void handleMessage(ResGroupContentMessage resGroupContentMessage) throws ServiceException;
}
