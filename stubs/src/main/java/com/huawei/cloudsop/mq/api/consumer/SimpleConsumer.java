/*
 * Stand-in for the platform MQ client's simple consumer: get() returns the records of its topics
 * that its group has not marked done; done() marks them.
 */
package com.huawei.cloudsop.mq.api.consumer;

import java.util.List;

public interface SimpleConsumer<K, V> {
    List<IConsumerRecord<K, V>> get();

    void done(List<IConsumerRecord<K, V>> records);
}
