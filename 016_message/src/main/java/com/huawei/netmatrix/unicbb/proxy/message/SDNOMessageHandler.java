/*
 * Adapts single-message event delivery to a handler: onApplicationEvent passes each SDNOMessage to
 * the subclass's handleMessage and logs any failure under getHandlerName.
 */
package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <消息处理器>
 * 
 */
public abstract class SDNOMessageHandler implements EventReceiver<SDNOMessage>
{

  private static final Logger LOGGER = LoggerFactory.getLogger(SDNOMessageHandler.class);

  /**
   * 处理消息
   * 
   * @param sdnoMessage 接收到的消息
   * @throws ServiceException 接收消息失败异常
   */
  public abstract void handleMessage(final SDNOMessage sdnoMessage) throws ServiceException;

  /**
   * 获取处理器名称
   * 
   * @return 处理器名称
   */
  @Override
  public abstract String getHandlerName();

  @Override
  public void onApplicationEvent(SDNOMessage paramMessage)
  {
    // Both ServiceException and any other Exception are caught and logged, so no Exception from
    // handleMessage leaves this method; the two catches differ only in log text.
    try
    {
      handleMessage(paramMessage);
    }
    catch (ServiceException ex)
    {
      LOGGER.error("{} handle failed.",getHandlerName(), ex);
    }catch (Exception e)
    {
      LOGGER.error("{} handle failed for Exception.",getHandlerName(), e);
    }
  }

}
