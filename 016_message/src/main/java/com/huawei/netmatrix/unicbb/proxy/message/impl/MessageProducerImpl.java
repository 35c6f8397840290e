/*
 * Publishes an SDNOMessage to the message queue as JSON and waits for the broker's
 * acknowledgement. produce builds a MessageBody from the message's payload, trace-extended
 * attributes and key, serialises it, wraps it in a keyed or keyless record, checks that the topic
 * exists, sends it and blocks on the returned future. The IProducer passed in is held for the
 * instance's lifetime and is released by close. The optional printer is called only after a send
 * is confirmed.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;
import com.huawei.netmatrix.unicbb.model.base.NVString;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.proxy.message.MessageProducer;
import com.huawei.netmatrix.unicbb.proxy.message.model.MessageBody;
import com.huawei.netmatrix.unicbb.proxy.message.util.TraceAttributeUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MessageProducerImpl implements MessageProducer {
    /**
     * 默认超时时间
     */
    private static final int DEFAULT_WAI_TIMEOUT = 500;

    private static final Logger LOGGER = LoggerFactory.getLogger(MessageProducerImpl.class);
    /**
     * MoP的生产者
     **/
    private final IProducer<String, String> producer;

    private final IMessagePrinter printer;

    /**
     * @param producer MesgPublisher的接口
     */
    MessageProducerImpl(IProducer<String, String> producer, IMessagePrinter printer) throws ServiceException {
        this.producer = producer;
        this.printer = printer;
    }

    @Override
    public void produce(SDNOMessage msg) throws ServiceException {
        produce(msg, DEFAULT_WAI_TIMEOUT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void produce(SDNOMessage sdnoMeg, long timeout) throws ServiceException {
        // These checks run before the try block, so bad arguments reach the caller as
        // IllegalArgumentException rather than being wrapped in ServiceException.
        if (sdnoMeg == null || sdnoMeg.getHeaders().getTopic() == null) {
            throw new IllegalArgumentException("invalid arguments");
        }

        String topic = sdnoMeg.getHeaders()
                              .getTopic();
        MessageBody rhmMessage = getMessageBody(sdnoMeg);
        String jsonStr = JsonUtil.toJson(rhmMessage);
        String key = sdnoMeg.getHeaders()
                            .getKey();
        IProducerRecord<String, String> oneRecord;
        // 优先判断是否有key
        // 有key的情况下 走kafka分区策略,而不选择由我们内部分配
        if (StringUtils.isNotEmpty(key)) {
            oneRecord = ProducerFactoryDelegate.getInstance()
                                               .createProducerRecord(topic, key, jsonStr);
        } else {
            oneRecord = ProducerFactoryDelegate.getInstance()
                                               .createProducerRecord(topic, jsonStr);
        }
        // Any exception raised in this block is caught below and rethrown as the send-failed
        // ServiceException with the original as its cause. This includes the topic-missing
        // ServiceException and a TimeoutException from the bounded wait.
        try {
            if (!producer.topicExist(topic)) {
                throw new ServiceException("unicbb.proxy.message.rhm.topic.not.exist,Topic=" + topic);
            }
            Future<IRecordMetadata> sendRst = producer.send(oneRecord);
            IRecordMetadata recordMetadata;
            // Zero or a negative timeout waits without limit. For example, a timeout of 500 waits
            // at most 500 ms before get throws TimeoutException.
            if (timeout > 0) {
                recordMetadata = sendRst.get(timeout, TimeUnit.MILLISECONDS);
            } else {
                recordMetadata = sendRst.get();
            }
            LOGGER.warn("message of {} sent to partition {} successfully. Offset={}",
                recordMetadata.topic(), recordMetadata.partition(), recordMetadata.offset());
            if (Objects.nonNull(printer)) {
                printer.printReceiveMsg(topic, rhmMessage);
            }
        } catch (Exception e) {
            LOGGER.error("Sent message exception, topic={}", topic);
            throw new ServiceException("unicbb.proxy.message.rhm.topic.send.failed", e);
        }
    }

    private MessageBody getMessageBody(SDNOMessage sdnoMeg) {
        MessageBody rhmMessage = new MessageBody();
        rhmMessage.setBody(sdnoMeg.getPayload());
        Map<String, Object> traceAttributes = TraceAttributeUtil.pushTraceAttributes(
                sdnoMeg.getHeaders()
                       .getAttrrbutes());
        final List<NVString> traceAttributesList = new ArrayList<>();
        traceAttributes.entrySet()
                       .forEach(key -> {
                           NVString nvString = new NVString(key.getKey(), String.valueOf(key.getValue()));
                           traceAttributesList.add(nvString);
                       });
        rhmMessage.setNvStrAttributes(traceAttributesList);
        rhmMessage.setKey(sdnoMeg.getHeaders()
                                 .getKey());
        return rhmMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        // Releases the producer supplied at construction; call this once the instance is no longer
        // needed.
        producer.close();
        LOGGER.info("Producer closed.");
    }
}
