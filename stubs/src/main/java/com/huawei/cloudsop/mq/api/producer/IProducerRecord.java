/*
 * Stand-in for the platform MQ client's outgoing record (topic, key, value).
 */
package com.huawei.cloudsop.mq.api.producer;

public interface IProducerRecord<K, V> {
    String topic();

    K key();

    V value();
}
