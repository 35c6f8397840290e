/*
 * Drives the fault-management proxy services against a local REST server that records every
 * request and answers with replies set per method and path. One Spring context, built from every
 * META-INF/spring XML on the classpath, serves all tests, while each test gets a fresh server in
 * its own temporary directory. Tests cover alarm reporting, batched current and history queries,
 * forward-rule subscription with delivery per alarm ID, and retried registration of alarm
 * definitions and reasons.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmDefinition;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmQueryParam;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmReason;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.QFilterElement;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.QSortField;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.QueryContext;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.SeverityEnum;
import com.huawei.netmatrix.unicbb.proxy.fmservice.register.RegisterAlarmDefinition;
import com.huawei.netmatrix.unicbb.proxy.fmservice.register.RegisterAlarmReason;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.AlarmReportService;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.CurrentAlarmQueryService;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.HistoryAlarmQueryService;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl.AlarmReceiveEngineImpl;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl.AlarmsSubscribeService;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class FmServiceTest {
    /**
     * Built once before all tests and closed after them, so beans keep their state across tests;
     * only the server and the URL property change per test.
     */
    private static ClassPathXmlApplicationContext context;

    @TempDir
    Path dir;

    /**
     * A new instance on a new dir per test keeps one test's requests and replies out of the next.
     */
    private RemoteServicesStandIn standIn;

    @BeforeAll
    static void startContext() {
        context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
    }

    @AfterAll
    static void closeContext() {
        context.close();
    }

    @BeforeEach
    void startStandIn() throws IOException {
        // Port 0 is passed and the real address is read back through getUrl. The shared context
        // already exists at this point, so the assertions rely on the services reading
        // unicbb.rest.url when they send rather than when the beans are created.
        standIn = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", standIn.getUrl());
    }

    @AfterEach
    void stopStandIn() {
        standIn.stop();
    }

    @Test
    void reportAlarmPutsJsonArray() throws Exception {
        standIn.reply("PUT", "/rest/fault/v1/alarms", 200, "");
        AlarmMo alarm = AlarmMo.builder().alarmId("101500").severity(SeverityEnum.CRITICAL).build();
        context.getBean(AlarmReportService.class).reportAlarm(alarm);

        // The body is expected to be a JSON array even for one alarm, with CRITICAL written as the
        // int 1.
        JsonNode sent = JsonUtil.toJsonNode(standIn.requests("PUT", "/rest/fault/v1/alarms").get(0).get("body"));
        assertEquals("101500", sent.get(0).get("alarmId").asText());
        assertEquals(1, sent.get(0).get("severity").asInt());

        // Setting a reply again for the same method and path replaces it, so the second call gets
        // 500 and must surface as a ServiceException whose message begins with the path.
        standIn.reply("PUT", "/rest/fault/v1/alarms", 500, "{}");
        ServiceException error = assertThrows(ServiceException.class,
            () -> context.getBean(AlarmReportService.class).reportAlarm(alarm));
        assertTrue(error.getMessage().startsWith("/rest/fault/v1/alarms"));
    }

    @Test
    void batchQueryAsksRecordsPer200Csns() throws Exception {
        // 450 CSNs split into chunks of 200 give three record requests carrying 200, 200 and 50
        // CSNs.
        String csns = IntStream.rangeClosed(1, 450).mapToObj(String::valueOf).collect(Collectors.joining(","));
        for (String kind : new String[] {"current", "history"}) {
            standIn.reply("POST", "/rest/fault/v1/" + kind + "-alarms/csns", 200, "{\"count\":450,\"csns\":[" + csns + "]}");
            // Every record request gets the same one-alarm reply, so the result size counts the
            // requests: three chunks give three alarms.
            standIn.reply("GET", "/rest/fault/v1/" + kind + "-alarms", 200, "[{\"csn\":7,\"alarmId\":\"A\",\"severity\":99}]");
        }
        QueryContext query = new QueryContext();
        query.setFilters(Collections.singletonList(QFilterElement.builder().name("f1").field("alarmId")
            .operator("=").values(Collections.singletonList("A")).build()));
        query.setExpression("f1");
        AlarmQueryParam param = new AlarmQueryParam();
        param.setQuery(query);
        param.setQSortFieldList(Collections.singletonList(QSortField.builder().field("csn").order("asc").build()));

        List<AlarmMo> current = context.getBean(CurrentAlarmQueryService.class).batchQueryAlarmBasicRecord(param);
        List<AlarmMo> history = context.getBean(HistoryAlarmQueryService.class).batchQueryAlarmBasicRecord(param);
        assertEquals(3, current.size());
        assertEquals(3, history.size());
        // The history query is expected to turn the reply's severity 99 into NORMAL.
        assertEquals(SeverityEnum.NORMAL, history.get(0).getSeverity());

        // The CSN lookup POST carries the whole AlarmQueryParam, so its filter field and sort
        // field appear at these JSON paths.
        JsonNode sent = JsonUtil.toJsonNode(standIn.requests("POST", "/rest/fault/v1/history-alarms/csns").get(0).get("body"));
        assertEquals("alarmId", sent.at("/query/filters/0/field").asText());
        assertEquals("csn", sent.at("/qSortFieldList/0/field").asText());
        for (String kind : new String[] {"current", "history"}) {
            // Splitting each query string on & counts one parameter per CSN; sorting makes the
            // check independent of the order in which the three requests arrive.
            List<Integer> sizes = standIn.requests("GET", "/rest/fault/v1/" + kind + "-alarms").stream()
                .map(r -> r.get("query").split("&").length).sorted().collect(Collectors.toList());
            assertEquals(Arrays.asList(50, 200, 200), sizes);
        }
    }

    @Test
    void batchQueryWithoutCsnsAsksNoRecords() throws Exception {
        // A count of 0 with no CSNs must give an empty list without any record request.
        standIn.reply("POST", "/rest/fault/v1/current-alarms/csns", 200, "{\"count\":0,\"csns\":[]}");
        assertTrue(context.getBean(CurrentAlarmQueryService.class).batchQueryAlarmBasicRecord(new AlarmQueryParam())
            .isEmpty());
        assertTrue(standIn.requests("GET", "/rest/fault/v1/current-alarms").isEmpty());
    }

    @Test
    void subscribeCountsConflictAsDoneAndEngineDeliversPerAlarmId() throws Exception {
        // 409 answers the forward-rule POST; the test expects it to count as done, so exactly one
        // POST is made.
        standIn.reply("POST", "/rest/fault/v1/forward-rules", 409, "{}");
        NCEThreadPoolTaskExecutor pool = new NCEThreadPoolTaskExecutor("fm", "test");
        pool.initialize();
        AlarmReceiveEngineImpl engine = new AlarmReceiveEngineImpl();
        engine.setThreadPoolTaskExecutor(pool);
        engine.setFmCallbackUrl("/rest/app/v1/alarms");
        BlockingQueue<Event> received = new LinkedBlockingQueue<>();
        // Only A1 has a receiver; each Event it gets goes into the queue for the assertions below.
        engine.addEventReceiver("A1", new EventReceiver<Event>() {
            @Override
            public String getHandlerName() {
                return "test";
            }

            @Override
            public void onApplicationEvent(Event event) {
                received.add(event);
            }
        });

        AlarmsSubscribeService subscribe = new AlarmsSubscribeService(new ArrayList<>(Arrays.asList(engine)));
        subscribe.start();
        // Polls up to 100 times at 100 ms, about 10 seconds, for the first POST, then waits 500 ms
        // more so any retry would be recorded before stop.
        for (int i = 0; i < 100 && standIn.requests("POST", "/rest/fault/v1/forward-rules").isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        subscribe.stop();
        List<Map<String, String>> rules = standIn.requests("POST", "/rest/fault/v1/forward-rules");
        assertEquals(1, rules.size());
        JsonNode rule = JsonUtil.toJsonNode(rules.get(0).get("body"));
        assertEquals("/rest/app/v1/alarms", rule.get("url").asText());
        assertEquals("A1", rule.at("/condition/alarmIds/0").asText());

        // Three alarms, two of them A1: the A1 receiver should get one Event whose payload holds
        // those two, while A2 has no receiver.
        engine.execute(Arrays.asList(AlarmMo.builder().alarmId("A1").csn(1).build(),
            AlarmMo.builder().alarmId("A2").csn(2).build(), AlarmMo.builder().alarmId("A1").csn(3).build()), null);
        // Waits up to 5 seconds for the receiver to be called; poll returns null if it never is.
        Event event = received.poll(5, TimeUnit.SECONDS);
        assertEquals("A1", event.getId());
        assertEquals(2, JsonUtil.toJsonNode(event.getPayLoad()).size());
        pool.shutdown();
    }

    @Test
    void registrationRetriesUntil200() throws Exception {
        // The .1 and .2 suffixes give the replies for the first and second PUT to
        // alarm-definitions, 500 then 200; alarm-reasons succeeds at once.
        standIn.reply("PUT", "/rest/fault/v1/alarm-definitions.1", 500, "{}")
            .reply("PUT", "/rest/fault/v1/alarm-definitions.2", 200, "")
            .reply("PUT", "/rest/fault/v1/alarm-reasons", 200, "");
        // Anonymous subclasses set their lists in instance initializers, so each registrar is
        // ready before start.
        RegisterAlarmDefinition definitions = new RegisterAlarmDefinition() {
            {
                setAlarmDefinitions(Collections.singletonList(new AlarmDefinition("101500", "100000", "g", 1, 1,
                    "IP link down", "app", 2, "d")));
            }
        };
        RegisterAlarmReason reasons = new RegisterAlarmReason() {
            {
                setAlarmReasons(Collections.singletonList(new AlarmReason("101500", "100000", 1, "c", "r")));
            }
        };
        definitions.setInitDelay(0);
        definitions.setPeriod(100);
        reasons.setInitDelay(0);
        reasons.setPeriod(100);
        definitions.start();
        reasons.start();
        // Waits up to about 10 seconds for two definition PUTs, then 500 ms more so an extra
        // attempt would show before the registrars stop.
        for (int i = 0; i < 100 && standIn.requests("PUT", "/rest/fault/v1/alarm-definitions").size() < 2; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        definitions.stop();
        reasons.stop();

        List<Map<String, String>> sent = standIn.requests("PUT", "/rest/fault/v1/alarm-definitions");
        // Exactly two PUTs means one retry after the 500 and none after the 200; the second body
        // still holds the definition's alarm name.
        assertEquals(2, sent.size());
        assertEquals("IP link down", JsonUtil.toJsonNode(sent.get(1).get("body")).get(0).get("alarmName").asText());
        assertEquals(1, standIn.requests("PUT", "/rest/fault/v1/alarm-reasons").size());
    }
}
