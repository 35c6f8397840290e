/*
 * Stand-in for the platform message broker: an in-memory broker inside the JVM. Each topic is one
 * partition (0) holding its records in send order; each consumer group keeps, per topic, the
 * offset up to which it has marked records done. Topics exist once sent to, or when named in the
 * setting unicbb.mq.topics (comma-separated, default none).
 */
package com.huawei.cloudsop.mq.api.factory;

import com.huawei.cloudsop.mq.api.common.IRecordMetadata;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.cloudsop.mq.api.producer.IProducer;
import com.huawei.cloudsop.mq.api.producer.IProducerRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

final class MemoryBroker {
    private static final Map<String, List<Record<?, ?>>> TOPICS = new HashMap<>();

    private static final Map<String, Map<String, Long>> GROUP_OFFSETS = new HashMap<>();

    private MemoryBroker() {
    }

    static synchronized boolean topicExist(String topic) {
        return TOPICS.containsKey(topic)
                || Arrays.asList(System.getProperty("unicbb.mq.topics", "").split("\\s*,\\s*")).contains(topic);
    }

    static synchronized Record<?, ?> append(IProducerRecord<?, ?> record) {
        List<Record<?, ?>> log = TOPICS.computeIfAbsent(record.topic(), t -> new ArrayList<>());
        Record<?, ?> stored = new Record<>(record.topic(), record.key(), record.value());
        stored.offset = log.size();
        log.add(stored);
        return stored;
    }

    static synchronized <K, V> List<IConsumerRecord<K, V>> pending(String groupId, List<String> topics) {
        List<IConsumerRecord<K, V>> result = new ArrayList<>();
        Map<String, Long> offsets = GROUP_OFFSETS.computeIfAbsent(groupId, g -> new HashMap<>());
        for (String topic : topics) {
            List<Record<?, ?>> log = TOPICS.getOrDefault(topic, new ArrayList<>());
            for (int i = offsets.getOrDefault(topic, 0L).intValue(); i < log.size(); i++) {
                result.add((Record<K, V>) log.get(i));
            }
        }
        return result;
    }

    static synchronized void commit(String groupId, IConsumerRecord<?, ?> record) {
        GROUP_OFFSETS.computeIfAbsent(groupId, g -> new HashMap<>())
                .merge(record.topic(), record.offset() + 1, Math::max);
    }

    static final class Record<K, V> implements IProducerRecord<K, V>, IConsumerRecord<K, V>, IRecordMetadata {
        private final String topic;

        private final K key;

        private final V value;

        private long offset = -1;

        Record(String topic, K key, V value) {
            this.topic = topic;
            this.key = key;
            this.value = value;
        }

        @Override
        public String topic() {
            return topic;
        }

        @Override
        public int partition() {
            return 0;
        }

        @Override
        public long offset() {
            return offset;
        }

        @Override
        public K key() {
            return key;
        }

        @Override
        public V value() {
            return value;
        }
    }

    static final class Producer<K, V> implements IProducer<K, V> {
        private volatile boolean closed;

        @Override
        public boolean topicExist(String topic) {
            return MemoryBroker.topicExist(topic);
        }

        @Override
        public Future<IRecordMetadata> send(IProducerRecord<K, V> record) {
            if (closed) {
                throw new IllegalStateException("producer is closed");
            }
            return CompletableFuture.completedFuture(append(record));
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    static final class Consumer<K, V> implements SimpleConsumer<K, V> {
        private final String groupId;

        private final List<String> topics;

        Consumer(String groupId, List<String> topics) {
            this.groupId = groupId;
            this.topics = topics;
        }

        @Override
        public List<IConsumerRecord<K, V>> get() {
            return pending(groupId, topics);
        }

        @Override
        public void done(List<IConsumerRecord<K, V>> records) {
            records.forEach(record -> commit(groupId, record));
        }
    }
}
