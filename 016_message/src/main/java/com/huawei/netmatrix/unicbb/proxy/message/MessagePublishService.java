package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * <消息发布接口>
 * 
 */
public interface MessagePublishService
{
  /*
   * 生成消息发布器
   *
   * @throws ServiceException 服务异常
   * @return 返回结果
   */
  MessageProducer createProducer() throws ServiceException;

  /*
   * 生成消息发布器
   *
   * @param paramPartitionClass 分区方式
   * @return 返回结果
   * @throws ServiceException 服务异常
   */
  MessageProducer createProducer(int paramPartitionClass) throws ServiceException;

  /**
   * 设置访问打印机.
   *
   * @param printer 打印机
   */
  void setPrinter(IMessagePrinter printer);
}
