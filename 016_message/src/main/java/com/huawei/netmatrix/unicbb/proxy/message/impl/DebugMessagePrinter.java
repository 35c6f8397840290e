/*
 * Logs a received message at debug level: a header line naming the receiver, then the message
 * rendered as JSON by RestMsgLogStringUtil.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.util.log.RestMsgLogStringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <默认的MQ,debug模式的消息打印器>
 *
 */
public class DebugMessagePrinter implements IMessagePrinter
{
  private static final Logger LOGGER = LoggerFactory.getLogger(DebugMessagePrinter.class);

  @Override
  public void printReceiveMsg(String topic,Object msg)
  {
    // The check avoids building the JSON string when debug is off.
    if(LOGGER.isDebugEnabled())
    {
      LOGGER.debug("======Receive message for {}======",topic);
      LOGGER.debug(RestMsgLogStringUtil.getInstance().getJsonLogStr(msg));
    }
  }
}
