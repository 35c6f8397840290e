package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;

import java.util.List;

/**
 * <消息读取接口>
 *
 */
public interface MessageConsumerService
{
  /**
   * 拉取sdno消息,一直拉取直到拉取不到消息为止
   * 
   * @param topic topic
   * @param groupId 消费组id
   * @return 消息列表
   * @throws ServiceException 服务异常
   */
  List<SDNOMessage> retrieveMessage(String topic, String groupId) throws ServiceException;

  /**
   * 设置访问打印机.
   *
   * @param printer 打印机
   */
  void setPrinter(IMessagePrinter printer);

}
