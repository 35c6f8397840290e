/*
 * Stand-in for the platform MQ client's producer factory: producers of the in-memory broker
 * (MemoryBroker) and records for them.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.Map;

public final class ProducerFactory implements AbstractProducerFactory {
    private static final ProducerFactory INSTANCE = new ProducerFactory();

    private ProducerFactory() {
    }

    public static ProducerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public <K, V> IProducer<K, V> getProducer(Map<String, Object> configs) {
        return new MemoryBroker.Producer<>();
    }

    /**
     * The proxy address has no meaning for the in-memory broker.
     */
    public <K, V> IProducer<K, V> getProducer(Map<String, Object> configs, String proxyIp) {
        return getProducer(configs);
    }

    @Override
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, V value) {
        return new MemoryBroker.Record<>(topic, null, value);
    }

    @Override
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, K key, V value) {
        return new MemoryBroker.Record<>(topic, key, value);
    }

    /**
     * The broker has one partition per topic, so the partition asked for is not kept.
     */
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, Integer partition, K key, V value) {
        return new MemoryBroker.Record<>(topic, key, value);
    }
}
