/*
 * Stand-in for the platform MQ client's received record.
 */
package com.huawei.cloudsop.mq.api.consumer;

public interface IConsumerRecord<K, V> {
    String topic();

    long offset();

    K key();

    V value();
}
