/*
 * Builds MessageProducer instances on top of a string-serialising MQ producer. createProducer
 * fills a two-entry config with the Kafka StringSerializer for key and value and asks the factory
 * for a producer. While none is returned it keeps asking, one second apart, up to the retry limit.
 * If no producer appears it throws an offline ServiceException; otherwise it wraps the producer
 * together with whatever printer was set through setPrinter. The printer is read at creation time,
 * so setting it later does not affect producers already created.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.proxy.message.MessageProducer;
import com.huawei.netmatrix.unicbb.proxy.message.MessagePublishService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 实现MessagePublishService接口
 *
 */
@Service
@Lazy
public class MessagePublishServiceImpl implements MessagePublishService {
    /**
     * 初始容量大小
     */
    public static final int INITIAL_CAPACITY = 2;

    private static final Logger LOGGER = LoggerFactory.getLogger(MessagePublishServiceImpl.class);

    /**
     * 可选项，为空时不打印消息
     */
    private IMessagePrinter printer;

    /**
     * Null is allowed and turns off printing in producers created afterwards.
     */
    @Override
    public void setPrinter(IMessagePrinter printer) {
        this.printer = printer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageProducer createProducer() throws ServiceException {
        // Passing -1 means retries never stop until a producer is obtained or the thread is
        // interrupted.
        return createProducer(-1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MessageProducer createProducer(int retryTimes) throws ServiceException {
        MessageProducer messageProducer;
        // Capacity 2 with load factor 1.0 holds the two serializer entries without rehashing.
        Map<String, Object> config = new HashMap<>(INITIAL_CAPACITY, 1.0f);
        config.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        config.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        // This first attempt is made before the loop and is not counted in retryCount.
        IProducer<String, String> producer = ProducerFactoryDelegate.getInstance()
                                                                    .getProducer(config);
        int retryCount = 0;
        // A negative retryTimes means no limit, and 0 means only the first attempt. Example:
        // retryTimes 3 gives at most 4 attempts and 2 seconds of sleep. An interrupt during the
        // sleep ends the retries.
        int top = retryTimes < 0 ? Integer.MAX_VALUE : retryTimes;
        while (producer == null && retryCount < top) {
            try {
                // The first loop pass skips the sleep, because the attempt before the loop did not
                // increment the counter.
                if (retryCount > 0) {
                    LOGGER.warn("producer is null, message service may be offline, retry after {} milliseconds.",
                        1000);
                    Thread.sleep(1000L);
                }
                producer = ProducerFactory.getInstance()
                                          .getProducer(config);
                retryCount++;
            } catch (InterruptedException e) {
                LOGGER.error("get producer failed.", e);
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                LOGGER.error("get producer failed.", e);
                // A failed attempt counts too, so the limit holds and the next try sleeps first.
                retryCount++;
            }
        }
        // Still null here when the limit ran out or an interrupt stopped the loop.
        if (producer == null) {
            throw new ServiceException("unicbb.proxy.message.rhm.offline");
        }
        messageProducer = new MessageProducerImpl(producer, printer);

        return messageProducer;
    }
}
