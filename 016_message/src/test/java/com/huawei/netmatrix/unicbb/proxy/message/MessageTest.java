/*
 * Tests the message module inside a Spring context built over the topics named in
 * unicbb.mq.topics. One test publishes a local message as a Spring event and a remote one to the
 * MQ with its key, attributes and trace id. Another has the consume timer deliver records to a
 * single-message handler and a batch handler, leaving nothing unread for its group. The last two
 * pull records once, dropping a record that is not JSON and reading the trace id from a record's
 * attributes.
 */
package com.huawei.netmatrix.unicbb.proxy.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.factory.ProducerFactory;
import com.huawei.cloudsop.mq.api.factory.SimpleConsumerFactory;
import com.huawei.netmatrix.unicbb.model.base.NVString;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveServiceImpl;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;
import com.huawei.netmatrix.unicbb.proxy.message.impl.MessageConsumeTimerImpl;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;
import com.huawei.netmatrix.unicbb.proxy.message.model.LocalSDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.message.model.MessageBody;
import com.huawei.netmatrix.unicbb.proxy.message.model.RemoteSDNOMessage;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;
import com.huawei.talc.impl.TalcMgr;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.GenericXmlApplicationContext;

class MessageTest {
    private static GenericXmlApplicationContext ctx;

    @BeforeAll
    static void start() {
        // The topic list must be set before the context is built; t.none is left out so it can
        // serve as a missing topic.
        System.setProperty("unicbb.mq.topics", "t.pub,t.single,t.batch,t.pull");
        ctx = new GenericXmlApplicationContext("classpath*:META-INF/spring/*.xml");
    }

    @AfterAll
    static void stop() {
        ctx.close();
    }

    @Test
    void publishLocalAsSpringEventAndRemoteToItsTopic() throws Exception {
        BlockingQueue<SDNOMessage> local = new LinkedBlockingQueue<>();
        ctx.addApplicationListener(new ApplicationListener<SDNOMessage>() {
            @Override
            public void onApplicationEvent(SDNOMessage event) {
                local.add(event);
            }
        });
        SDNOMessagePublisher publisher = ctx.getBean(SDNOMessagePublisher.class);
        publisher.produceMessage(new LocalSDNOMessage("t.local", "hello"));
        // poll() does not wait, so the local message must reach the listener before produceMessage
        // returns.
        assertEquals("hello", local.poll().getPayload());

        // The trace id on this thread's context is 77, which the remote message must carry as its
        // traceID attribute.
        TalcMgr.getInstance().getThreadLocal().get().setTraceID(77);
        RemoteSDNOMessage message = new RemoteSDNOMessage("{\"a\":1}", "k1", "t.pub");
        message.getHeaders().setAttributes(Collections.singletonList(new NVString("site", "s1")));
        publisher.produceMessage(message);
        // A simple consumer in group g.pub reads what was sent to t.pub; the single record has the
        // key k1.
        List<IConsumerRecord<String, String>> records = SimpleConsumerFactory.<String, String>getSimpleConsumer(
                "g.pub", null, Collections.singletonList("t.pub")).get();
        assertEquals(1, records.size());
        assertEquals("k1", records.get(0).key());
        // The record value is a JSON MessageBody: the payload as body, plus attributes merging the
        // header's site with the thread's traceID.
        MessageBody body = JsonUtil.fromJson(records.get(0).value(), MessageBody.class);
        assertEquals("{\"a\":1}", body.getBody());
        assertEquals("s1", body.getAttributes().get("site"));
        assertEquals("77", body.getAttributes().get("traceID"));

        // t.none is not configured, so the static send throws a ServiceException whose id names
        // the failed topic send.
        ServiceException missing = assertThrows(ServiceException.class,
                () -> SDNOMessagePublisher.produceMsg(new RemoteSDNOMessage("x", null, "t.none")));
        assertEquals("unicbb.proxy.message.rhm.topic.send.failed", missing.getId());
        // The remote sends raised no Spring event, so the queue is still empty after the local one
        // was taken.
        assertTrue(local.isEmpty());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void consumeTimerDeliversRecordsAndMarksThemDone() throws Exception {
        // Two core threads run the receivers, and the pool must be initialized before it is used.
        NCEThreadPoolTaskExecutor pool = new NCEThreadPoolTaskExecutor("consume", "test");
        pool.setCorePoolSize(2);
        pool.initialize();
        EventReceiveServiceImpl receiveService = new EventReceiveServiceImpl();
        receiveService.setThreadPoolTaskExecutor(pool);
        // createBean lets Spring autowire the timer before its group and receive service are set
        // by hand.
        MessageConsumeTimerImpl timer = ctx.getAutowireCapableBeanFactory().createBean(MessageConsumeTimerImpl.class);
        timer.setEventReceiveService(receiveService);
        timer.setGroupId("g.timer");
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        timer.addTopicHandler("t.single", (EventReceiver) new SDNOMessageHandler() {
            @Override
            public void handleMessage(SDNOMessage message) {
                got.add(message.getPayload() + "@" + message.getTrackerContext().getTraceID()
                        + "/" + TalcMgr.getInstance().getThreadLocal().get().getTraceID());
            }

            @Override
            public String getHandlerName() {
                return "single";
            }
        });
        // Both t.batch records are expected in one call, which gives batch2.
        timer.addTopicHandler("t.batch", (EventReceiver) new BatchSDNOMessagesHandler() {
            @Override
            public void handleMessage(BatchSDNOMessages messages) {
                got.add("batch" + messages.getSdnoMessageList().size());
            }

            @Override
            public String getHandlerName() {
                return "batch";
            }
        });
        // Trace id 55 is set before publishing so it travels with the t.single record.
        TalcMgr.getInstance().getThreadLocal().get().setTraceID(55);
        SDNOMessagePublisher.produceMsg("t.single", Collections.singletonMap("n", 1), "k");
        SDNOMessagePublisher.produceMsg("t.batch", "b1", null);
        SDNOMessagePublisher.produceMsg("t.batch", "b2", null);
        // The timer starts only after all three sends, so every record is waiting when it first
        // pulls.
        timer.start();
        Set<String> results = new HashSet<>();
        results.add(got.poll(5, TimeUnit.SECONDS));
        results.add(got.poll(5, TimeUnit.SECONDS));
        // {"n":1}@55/55 shows three things: the map payload as JSON, the trace id carried in the
        // message, and the same id set on the thread that ran the handler.
        assertEquals(new HashSet<>(Arrays.asList("{\"n\":1}@55/55", "batch2")), results);
        // Waits up to 5 s until group g.timer has nothing left to read, i.e. the delivered records
        // have been marked done.
        long deadline = System.currentTimeMillis() + 5000;
        while (!SimpleConsumerFactory.<String, String>getSimpleConsumer("g.timer", null,
                Arrays.asList("t.single", "t.batch")).get().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        timer.stop();
        pool.shutdown();
        // After stop, a fresh read for g.timer still finds nothing, so the records stay marked
        // done.
        assertTrue(SimpleConsumerFactory.<String, String>getSimpleConsumer("g.timer", null,
                Arrays.asList("t.single", "t.batch")).get().isEmpty());
    }

    @Test
    void pullOnceChecksTopicsAndDropsMalformedRecords() throws Exception {
        TopicService topics = ctx.getBean(TopicService.class);
        assertTrue(topics.isTopicExist("t.pull"));
        assertFalse(topics.isTopicExist("t.none"));
        MessageConsumerService pull = ctx.getBean(MessageConsumerService.class);
        // A raw record that is not JSON goes straight through the producer, ahead of the valid
        // one.
        ProducerFactory.getInstance().<String, String>getProducer(null)
                .send(ProducerFactory.getInstance().<String, String>createProducerRecord("t.pull", "not json"));
        // produceMsg serializes its object as JSON, so the string p1 is sent as "p1" with quotes.
        SDNOMessagePublisher.produceMsg("t.pull", "p1", null);
        // The malformed record is dropped, leaving only the published one, whose header carries
        // the topic.
        List<SDNOMessage> messages = pull.retrieveMessage("t.pull", "g.pull");
        assertEquals(1, messages.size());
        assertEquals("\"p1\"", messages.get(0).getPayload());
        assertEquals("t.pull", messages.get(0).getHeaders().getTopic());
        // Both records were consumed by the first pull, so a second pull for the same group is
        // empty.
        assertTrue(pull.retrieveMessage("t.pull", "g.pull").isEmpty());
    }

    @Test
    void pullReadsTraceAndEmptyAttributesOnAThreadWithoutTraceContext() throws Exception {
        // The record is written raw, with traceID 9 and a null site attribute.
        ProducerFactory.getInstance().<String, String>getProducer(null).send(ProducerFactory.getInstance()
                .<String, String>createProducerRecord("t.attr",
                        "{\"attributes\":{\"traceID\":\"9\",\"site\":null},\"body\":\"p2\"}"));
        // Clearing the thread-local context shows that the pull works on a thread with no trace
        // context.
        TalcMgr.getInstance().getThreadLocal().set(null);
        try {
            List<SDNOMessage> messages = ctx.getBean(MessageConsumerService.class).retrieveMessage("t.attr", "g.attr");
            assertEquals(1, messages.size());
            assertEquals("p2", messages.get(0).getPayload());
            // The trace id comes from the record's traceID attribute, not from the thread.
            assertEquals("9", messages.get(0).getTrackerContext().getTraceID());
        } finally {
            // Removing the entry keeps the cleared context from leaking into later tests on this
            // thread.
            TalcMgr.getInstance().getThreadLocal().remove();
        }
    }
}
