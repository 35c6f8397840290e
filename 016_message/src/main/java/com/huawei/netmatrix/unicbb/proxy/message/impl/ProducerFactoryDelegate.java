/*
 * Singleton adapter that forwards every producer and record request to
 * ProducerFactory.getInstance(). Only the keyed createProducerRecord adds logic of its own: it
 * falls back to a keyless record when the key is null.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.cloudsop.mq.api.factory.AbstractProducerFactory;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.Map;
import java.util.Objects;

class ProducerFactoryDelegate implements AbstractProducerFactory {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialisation guarantees that creation happens once across threads.
     */
    private static class SingletonHolder {
        private static final AbstractProducerFactory INSTANCE = new ProducerFactoryDelegate();
    }

    public static AbstractProducerFactory getInstance() {
        return ProducerFactoryDelegate.SingletonHolder.INSTANCE;
    }

    @Override
    public <K, V> IProducer<K, V> getProducer(Map<String, Object> configs) {
        return ProducerFactory.getInstance()
                              .getProducer(configs);
    }

    public <K, V> IProducer<K, V> getProducer(Map<String, Object> map, String proxyIp) {
        return ProducerFactory.getInstance()
                              .getProducer(map, proxyIp);
    }

    @Override
    public <O, V> IProducerRecord<O, V> createProducerRecord(String topic, V value) {
        return ProducerFactory.getInstance().createProducerRecord(topic, value);
    }

    @Override
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic, K key, V value) {
        // A null key is routed to the two-argument factory method, so the result is a record
        // without a key instead of a keyed record holding null.
        if (Objects.nonNull(key)) {
            return ProducerFactory.getInstance()
                                  .createProducerRecord(topic, key, value);
        } else {
            return ProducerFactory.getInstance()
                                  .createProducerRecord(topic, value);
        }
    }

    /**
     * Forwards an explicit partition along with the key, unchanged, to the factory.
     */
    public <K, V> IProducerRecord<K, V> createProducerRecord(String topic,
        Integer partition, K key, V value) {
        return ProducerFactory.getInstance()
                              .createProducerRecord(topic, partition, key, value);
    }
}
