package com.huawei.netmatrix.unicbb.proxy.message.constant;

/**
 * <消息队列常用常量>
 *
 */
public interface Constants
{

  /**
   * cloudsop消息初始化名称
   */
  String RHM_API_CLIENT = "RHM_API_CLIENT";

  /**
   * MQ 在cloudsop上注册的名称
   */
  String MQ_NAME = "MessagingBrokeService";

  /**
   * 重试间隔.
   */
  int RETRY_INTERVAL = 1000;
}
