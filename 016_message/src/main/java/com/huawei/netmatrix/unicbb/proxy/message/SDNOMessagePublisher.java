/*
 * Sends SDNOMessages either to the message queue through one lazily created MessageProducer shared
 * by every caller, or as local Spring application events. The static produceMsg methods create
 * that producer on first use through initProducer, which looks up MessagePublishService in the
 * Spring context. produceMessage, an instance method, picks the route from the header type. The
 * local route needs the Spring-managed instance, since it uses the injected ApplicationContext.
 */
package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.message.MessageType;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.message.model.RemoteSDNOMessage;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * <消息发布器.><br>
 * 
 */
@Component
@Lazy
public class SDNOMessagePublisher
{
  private static final Logger LOGGER = LoggerFactory.getLogger(SDNOMessagePublisher.class);

  /**
   * Static and volatile so all callers share one producer and a thread sees it fully assigned
   * after the double-checked lock in initProducer.
   */
  private static volatile MessageProducer producer;

  @Autowired
  private ApplicationContext applicationContext;

  /**
   * <默认构造函数>
   *
   */
  public SDNOMessagePublisher()
  {
  }

  /**
   * 产生消息.
   *
   * @param sdnoMessage SDNOMessage消息
   * @throws ServiceException 异常
   */
  public static void produceMsg(final SDNOMessage sdnoMessage) throws ServiceException
  {
    initProducer();
    producer.produce(sdnoMessage);
  }

  /**
   * 产生消息.
   *
   * @param sdnoMessage SDNOMessage消息
   * @param timestamp timestamp
   * @throws ServiceException 异常
   */
  public static void produceMsg(final SDNOMessage sdnoMessage, final long timestamp)
      throws ServiceException
  {
    initProducer();
    producer.produce(sdnoMessage, timestamp);
  }

  /**
   * 根据调用的topicName,封装Message,并调用MQ的消息产生进行消息发送
   *
   * @param topicName topic名
   * @param sendMessage 消息
   * @param id 消息ID
   */
  public static void produceMsg(final String topicName, final Object sendMessage, final String id)
  {
    // 先将消息封装
    SDNOMessage sdnoMessage = new RemoteSDNOMessage(JsonUtil.toJson(sendMessage), id, topicName);

    try
    {
      SDNOMessagePublisher.produceMsg(sdnoMessage);
    }
    catch (ServiceException e)
    {
      // A send failure is logged with topic and id and not rethrown, so callers of this overload
      // get no failure signal.
      LOGGER.error("[SDNOMessagePublisher]send msg to rhm failed. topic: {}, id: {}", topicName, id, e);
    }
  }

  /**
   * 产生本地消息.
   *
   * @param sendMessage SDNOMessage消息
   * @throws ServiceException 异常
   */
  public void produceLocalMessage(final SDNOMessage sendMessage) throws ServiceException
  {
    applicationContext.publishEvent(sendMessage);
  }

  /**
   * 发布sdnoMessage消息.
   *
   * @param sdnoMessage sdno消息
   * @throws ServiceException 异常
   */
  public void produceMessage(SDNOMessage sdnoMessage) throws ServiceException
  {
    // A null message or null headers is logged and dropped without an exception.
    if (sdnoMessage == null || sdnoMessage.getHeaders() == null)
    {
      LOGGER.warn(" produced message is null or header is null. ");
      return;
    }
    // LOCAL messages stay in-process as Spring events; every other type, a null type included,
    // goes to the queue producer.
    if (MessageType.LOCAL.equals(sdnoMessage.getHeaders().getType()))
    {
      this.produceLocalMessage(sdnoMessage);
    }
    else
    {
      SDNOMessagePublisher.produceMsg(sdnoMessage);
    }
  }

  /**
   * <lazy方式,对producer进行初始化>
   *
   * @throws ServiceException 异常
   */
  private static void initProducer() throws ServiceException
  {
    if (Objects.isNull(producer))
    {
      synchronized (SDNOMessagePublisher.class)
      {
        // The second check inside the lock stops two threads that both saw null from creating two
        // producers; if createProducer throws, producer stays null and the next call tries again.
        if (Objects.isNull(producer))
        {
          MessagePublishService messagePublishService =
              SpringContextHelper.getBean(MessagePublishService.class);
          producer = messagePublishService.createProducer();
        }
      }
    }
  }
}
