/*
 * Adapts batch event delivery to a handler: onApplicationEvent passes each BatchSDNOMessages to
 * the subclass's handleMessage and logs a ServiceException under getHandlerName.
 */
package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <批量事件处理器>
 *
 */
public abstract class BatchSDNOMessagesHandler implements EventReceiver<BatchSDNOMessages>
{

 private static final Logger LOGGER = LoggerFactory.getLogger(BatchSDNOMessagesHandler.class);

  /**
   * 处理消息
   * 
   * @param sdnoMessages 接收到的消息
   * @throws ServiceException 接收消息失败异常
   */
  public abstract void handleMessage(BatchSDNOMessages sdnoMessages) throws ServiceException;

  /**
   * 获取处理器名称
   * 
   * @return 处理器名称
   */
  @Override
  public abstract String getHandlerName();

  @Override
  public void onApplicationEvent(BatchSDNOMessages paramMessage)
  {
    // Only ServiceException is caught; any other exception thrown by handleMessage leaves this
    // method and reaches the caller.
    try
    {
      handleMessage(paramMessage);
    }
    catch (ServiceException ex)
    {
      // The exception goes last with no placeholder of its own, so its stack trace is logged.
      LOGGER.error("{} handle failed.",getHandlerName(), ex);
    }
  }
}
