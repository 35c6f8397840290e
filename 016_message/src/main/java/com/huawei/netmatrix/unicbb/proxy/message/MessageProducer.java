package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;

import java.io.Closeable;

/**
 * <kafka消息发送接口><br>
 * 
 */
public interface MessageProducer extends Closeable
{
  /*
   * 发送消息.
   *
   * @param sdnoMessage sdnoMessage
   * @throws ServiceException 异常
   */
  void produce(SDNOMessage sdnoMessage) throws ServiceException;

  /*
   * 发送消息.
   *
   * @param sdnoMessage sdnoMessage
   * @param timestamp   timestamp
   * @throws ServiceException 异常
   */
  void produce(SDNOMessage sdnoMessage, long timestamp) throws ServiceException;
}
