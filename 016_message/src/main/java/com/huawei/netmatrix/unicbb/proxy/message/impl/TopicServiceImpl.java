/*
 * Answers whether a topic exists by asking a freshly obtained string producer. Any failure is
 * logged and reported as false instead of being thrown, whether no producer is returned or
 * topicExist throws.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.message.TopicService;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 实现TopicService接口
 *
 *
 */
@Service
@Lazy
public class TopicServiceImpl implements TopicService {
    private static final Logger LOGGER = LoggerFactory.getLogger(MessagePublishServiceImpl.class);

    /**
     * 初始容量大小
     */
    private static final int INITIAL_CAPACITY = 2;

    @Override
    public boolean isTopicExist(String topicName) throws ServiceException {
        try {
            Map<String, Object> config = new HashMap<>(INITIAL_CAPACITY, 1.0f);
            config.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
            config.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");

            // A null producer maps to false through Optional, so an unavailable message service
            // reads the same as a missing topic.
            boolean topicExist = Optional.ofNullable(ProducerFactoryDelegate.getInstance()
                    .getProducer(config))
                .map(producer -> producer.topicExist(topicName))
                .orElse(false);
            if (!topicExist) {
                LOGGER.warn("Topic {} not exist.", topicName);
            }
            return topicExist;
        } catch (Exception e) {
            LOGGER.warn("Topic {} not exist.", topicName);
            LOGGER.error("Topic not exist exception.", e);
            return false;
        }
    }
}
