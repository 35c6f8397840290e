package com.huawei.netmatrix.unicbb.proxy.message;

/**
 * <访问消息体打印接口><br>
 * 
 */
public interface IMessagePrinter
{
  /**
   * 打印接收到的消息
   * 
   * @param receiverName 接收器名
   * @param object 对象本体
   */
  void printReceiveMsg(String receiverName, Object object);
}
