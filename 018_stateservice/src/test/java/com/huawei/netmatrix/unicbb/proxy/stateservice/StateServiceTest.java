package com.huawei.netmatrix.unicbb.proxy.stateservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StateServiceTest {
    private static final String ROUTE = "_rest_statemonitorservice_v1_states";

    @TempDir
    Path dir;

    private RemoteServicesStandIn server;

    @BeforeEach
    void start() throws Exception {
        server = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", server.getUrl());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Writes the reply file verbatim, so content must already begin with the status line.
     */
    private void reply(String name, String content) throws Exception {
        Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    private static List<String> ids(int count) {
        return IntStream.range(0, count).mapToObj(i -> "ne" + i).collect(Collectors.toList());
    }

    /**
     * Builds count states with ids from ne0 upward, all of type t with value up.
     */
    private static MultiObjectState upStates(int count) {
        List<OneObjectState> states = new ArrayList<>();
        ids(count).forEach(id -> states.add(new OneObjectState(id, "t", "up", 0)));
        MultiObjectState multi = new MultiObjectState();
        multi.setObjectStates(states);
        return multi;
    }

    @Test
    void readsStatesInBatchesOfHundredAndMapsValues() throws Exception {
        reply("GET_" + ROUTE + ".1", "200\n{\"objectstates\":[{\"id\":\"ne0\",\"statetype\":\"t\",\"statevalue\":\"0\"},"
                + "{\"id\":\"ne1\",\"statetype\":\"t\",\"statevalue\":\"DOWN\"}],\"timestamp\":\"1\"}");
        reply("GET_" + ROUTE + ".2", "200\n{\"objectstates\":[{\"id\":\"ne100\",\"statetype\":\"t\",\"statevalue\":\"7\"}]}");

        // 150 ids give two GETs: ne0 to ne99 in the first, served by reply .1, and ne100 to ne149
        // in the second, served by .2.
        Map<String, String> states = StateMonitorProxy.getOperStateMap("t", ids(150));

        // Raw values map as 0 to up and DOWN to down; anything unrecognised, here 7, maps to
        // unknown.
        assertEquals("up", states.get("ne0"));
        assertEquals("down", states.get("ne1"));
        assertEquals("unknown", states.get("ne100"));
        List<Map<String, String>> requests = server.requests();
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).get("query").contains("statetypes=t"));
        // The ids are comma-joined and URL-encoded, so splitting on %2C counts them: 100, then 50.
        assertEquals(100, requests.get(0).get("query").split("%2C").length);
        assertEquals(50, requests.get(1).get("query").split("%2C").length);
    }

    @Test
    void writesDistinctStatesInBatchesAndMergesFailures() throws Exception {
        reply("POST_" + ROUTE + ".1", "200\n{\"result\":\"success\"}");
        reply("POST_" + ROUTE + ".2", "200\n{\"result\":\"fail\",\"failObject\":[{\"id\":\"ne3\",\"reason\":\"gone\"}]}");
        MultiObjectState multi = upStates(150);
        // Adds a second entry for ne0, so 151 states hold 150 distinct ids.
        multi.getObjectStates().add(new OneObjectState("ne0", "t", "down", 0));

        ResultRsp rsp = StateNotifyer.updateStates(multi);

        assertEquals("fail", rsp.getResult());
        assertEquals("ne3", rsp.getFailObject().get(0).getId());
        assertEquals("gone", rsp.getFailObject().get(0).getReason());
        List<Map<String, String>> requests = server.requests();
        assertEquals(2, requests.size());
        String bodies = requests.get(0).get("body") + requests.get(1).get("body");
        assertEquals(150, bodies.split("\"id\"").length - 1);
        assertEquals(2, bodies.split("\"ne0\"").length);
        assertTrue(bodies.contains("\"statevalue\":\"1\""));
    }

    @Test
    void errorRepliesFailTheirBatch() throws Exception {
        reply("POST_" + ROUTE + ".1", "500\n{\"exceptionId\":\"x\"}");
        reply("POST_" + ROUTE + ".2", "200\n{\"result\":\"success\"}");
        MultiObjectState multi = upStates(200);

        ResultRsp rsp = StateNotifyer.updateStates(multi);

        assertEquals("fail", rsp.getResult());
        assertEquals(100, rsp.getFailObject().size());
        assertEquals(null, StateMonitorProxy.queryObjectStates("t", Arrays.asList()));
    }

    @Test
    void emptyReplyFailsItsBatch() throws Exception {
        reply("POST_" + ROUTE, "200\n");
        MultiObjectState multi = upStates(3);

        ResultRsp rsp = StateNotifyer.updateStates(multi);

        assertEquals("fail", rsp.getResult());
        assertEquals(3, rsp.getFailObject().size());
    }
}
