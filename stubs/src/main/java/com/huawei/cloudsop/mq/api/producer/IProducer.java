/*
 * Stand-in for the platform MQ client's producer; the in-memory broker (factory.MemoryBroker) implements it.
 */
package com.huawei.cloudsop.mq.api.producer;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;

import java.util.concurrent.Future;

public interface IProducer<K, V> {
    boolean topicExist(String topic);

    Future<IRecordMetadata> send(IProducerRecord<K, V> record);

    void close();
}
