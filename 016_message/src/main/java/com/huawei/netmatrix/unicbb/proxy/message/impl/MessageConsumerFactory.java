/*
 * Creates queue consumers through SimpleConsumerFactory and keeps each one in a static map keyed
 * by group id and sorted topic list, so repeated requests for the same group and topics share one
 * consumer.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.cloudsop.mq.api.factory.SimpleConsumerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <消费者创建工厂,按消费组和topic缓存消费者><br>
 * 
 */
final class MessageConsumerFactory
{

  private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumerFactory.class);

  private static final Map<String, SimpleConsumer<String, String>> CACHE_CONSUMER_MAP =
      new ConcurrentHashMap<>();

  private static final Object LOCK = new Object();

  private MessageConsumerFactory()
  {
    // 隐藏构造函数
  }

  /**
   * The passed list is sorted in place so topic order does not change the key: group g with [b, a]
   * gives key g:[a, b], the same as [a, b].
   */
  static SimpleConsumer<String, String> createConsumer(String groupId, List<String> topics)
      throws ServiceException
  {

    // cache的key 通过topic进行排序，
    topics.sort(String::compareTo);

    String key = groupId + ':' + topics.toString();
    // The lock makes check, create and put one step, so two threads asking for the same key get
    // one consumer.
    synchronized (LOCK)
    {
      // 加锁，用于获取并发访问
      if (CACHE_CONSUMER_MAP.containsKey(key))
      {
        return CACHE_CONSUMER_MAP.get(key);
      }

      Map<String, Object> config = new HashMap<>(3, 1.0f);
      config.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
      config.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
      config.put("group.id", groupId);

      SimpleConsumer<String, String> consumer =
          SimpleConsumerFactory.getSimpleConsumer(groupId, config, topics);

      // A null consumer is not cached, so the next call tries to create it again.
      if (consumer == null)
      {
        // MessageQueue offline.
        LOGGER.error("RHM server is offline,Connect failed.");
        throw new ServiceException("unicbb.proxy.message.rhm.offline");
      }
      CACHE_CONSUMER_MAP.put(key, consumer);
      return consumer;
    }
  }
}
