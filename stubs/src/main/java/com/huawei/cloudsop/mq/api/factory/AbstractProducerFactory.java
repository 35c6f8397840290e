/*
 * Stand-in for the platform MQ client's producer factory contract.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.Map;

public interface AbstractProducerFactory {
    <K, V> IProducer<K, V> getProducer(Map<String, Object> configs);

    <K, V> IProducerRecord<K, V> createProducerRecord(String topic, V value);

    <K, V> IProducerRecord<K, V> createProducerRecord(String topic, K key, V value);
}
