/*
 * Stand-in for the platform MQ client's consumer factory: consumers of the in-memory broker
 * (MemoryBroker) for a group and its topics.
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SimpleConsumerFactory {
    private SimpleConsumerFactory() {
    }

    public static <K, V> SimpleConsumer<K, V> getSimpleConsumer(String groupId, Map<String, Object> configs,
            List<String> topics) {
        return new MemoryBroker.Consumer<>(groupId, new ArrayList<>(topics));
    }
}
