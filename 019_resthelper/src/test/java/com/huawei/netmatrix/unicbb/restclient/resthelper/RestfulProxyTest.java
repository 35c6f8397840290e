package com.huawei.netmatrix.unicbb.restclient.resthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.InteractionBaseException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnEOFException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnNullException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RestfulProxyTest {
    private static final String NES = "/rest/resource/v1/nes";

    public static class Ne {
        public String id;

        public String name;
    }

    @BeforeAll
    static void start() {
        StandIn.server();
    }

    /**
     * An absent query or body is logged as an empty string, which is what callers pass for it.
     */
    private static void assertLogged(String method, String path, String query, String body) {
        Map<String, String> request = StandIn.lastRequest();
        assertEquals(method, request.get("method"));
        assertEquals(path, request.get("path"));
        assertEquals(query, request.get("query"));
        assertEquals(body, request.get("body"));
    }

    @Test
    void eachMethodReachesTheServerAndRepliesComeBackBound() throws Exception {
        StandIn.reply("GET__rest_resource_v1_nes", 200, "[{\"id\":\"ne1\",\"name\":\"NE 1\"}]");
        // The map becomes the query string limit=5. The same reply then serves getObjList, which
        // binds the JSON array to Ne objects.
        assertEquals(200, RestfulProxy.get(NES, Collections.singletonMap("limit", "5")).getStatus());
        assertLogged("GET", NES, "limit=5", "");
        List<Ne> nes = RestTemplate.getObjList(NES, Ne.class);
        assertEquals("NE 1", nes.get(0).name);

        StandIn.reply("GET__rest_resource_v1_nes_ne1", 200, "{\"id\":\"ne1\"}");
        assertEquals("ne1", RestTemplate.getObj(NES + "/ne1", Ne.class).id);

        StandIn.reply("POST__rest_resource_v1_nes", 201, "{\"id\":\"ne2\"}");
        RestfulParametes params = RestfulParametesBuilder.getRestfulParametes();
        params.setRawData("{\"name\":\"NE 2\"}");
        // postObj sends the raw data as the body with a JSON content type, and binds the 201
        // reply.
        assertEquals("ne2", RestTemplate.postObj(NES, params, Ne.class).id);
        assertLogged("POST", NES, "", "{\"name\":\"NE 2\"}");
        assertTrue(StandIn.lastRequest().get("header.content-type").startsWith("application/json"));
        Ne ne = new Ne();
        ne.name = "NE 3";
        // post with a plain object serialises it to JSON; the same POST reply file answers it
        // again.
        assertEquals(201, RestfulProxy.post(NES, ne).getStatus());
        assertTrue(StandIn.lastRequest().get("body").contains("\"name\":\"NE 3\""));

        StandIn.reply("PUT__rest_resource_v1_nes_ne1", 200, "{}");
        StandIn.reply("PATCH__rest_resource_v1_nes_ne1", 200, "{}");
        StandIn.reply("DELETE__rest_resource_v1_nes_ne1", 204, "");
        StandIn.reply("HEAD__rest_resource_v1_nes_ne1", 200, "");
        params.setRawData("{\"name\":\"NE 1b\"}");
        RestfulProxy.put(NES + "/ne1", params);
        assertLogged("PUT", NES + "/ne1", "", "{\"name\":\"NE 1b\"}");
        // Like PUT, PATCH must send the raw data unchanged.
        RestfulProxy.patch(NES + "/ne1", params, 5000);
        assertLogged("PATCH", NES + "/ne1", "", "{\"name\":\"NE 1b\"}");
        assertEquals(204, RestfulProxy.delete(NES + "/ne1", RestfulParametesBuilder.getRestfulParametes()).getStatus());
        assertLogged("DELETE", NES + "/ne1", "", "");
        assertEquals(200, RestfulProxy.head(NES + "/ne1", RestfulParametesBuilder.getRestfulParametes(), null)
                .getStatus());
        assertLogged("HEAD", NES + "/ne1", "", "");
    }

    @Test
    void errorRepliesBecomeTheMatchingException() throws Exception {
        StandIn.reply("GET__rest_resource_v1_err_common", 404,
                "{\"exceptionId\":\"res.notfound\",\"exceptionType\":\"SERVICE_EXCEPTION\",\"descArgs\":[\"No NE\"]}");
        // A SERVICE_EXCEPTION body passes through as CommonServiceException, keeping its id,
        // status and descArgs, and is marked transparent.
        CommonServiceException common = assertThrows(CommonServiceException.class,
                () -> RestfulProxy.get("/rest/resource/v1/err/common"));
        assertEquals("res.notfound", common.getId());
        assertEquals(404, common.getHttpCode());
        assertEquals("No NE", common.getExceptionArgs().getDescArgs()[0]);
        assertTrue(common.getTransparent());

        StandIn.reply("GET__rest_resource_v1_err_roa", 500,
                "{\"exceptionId\":\"framework.x\",\"exceptionType\":\"ROA_EXFRAME_EXCEPTION\"}");
        // A framework error is not passed through: it becomes ServiceReturnErrorException with a
        // generic message naming the service mapped from the path.
        ServiceReturnErrorException roa = assertThrows(ServiceReturnErrorException.class,
                () -> RestfulProxy.get("/rest/resource/v1/err/roa"));
        assertEquals(500, roa.getHttpCode());
        assertEquals("Calling service ResourceInventoryService failed.", roa.getExceptionArgs().getDescArgs()[0]);

        StandIn.reply("GET__rest_resource_v1_err_fw2", 400,
                "{\"exceptionTag\":\"exception_framework2_0\",\"exceptionId\":\"res.bad\",\"descArgs\":[\"Bad\"]}");
        // A body tagged exception_framework2_0 becomes InteractionBaseException, keeping its id
        // and status.
        InteractionBaseException fw2 = assertThrows(InteractionBaseException.class,
                () -> RestfulProxy.get("/rest/resource/v1/err/fw2"));
        assertEquals("res.bad", fw2.getId());
        assertEquals(400, fw2.getHttpCode());

        // A null response, with no HTTP call made, gives ServiceReturnNullException.
        assertThrows(ServiceReturnNullException.class,
                () -> RestProxyExceptionProcessor.getInstance().dealResponse("get", NES, null));

        int closedPort;
        // Binds port 0 to get a free port and closes it at once, so a connection there is refused.
        // The proxy reports that refusal as a 500 ServiceReturnErrorException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("unicbb.rest.url", "http://127.0.0.1:" + closedPort);
        ServiceReturnErrorException dead = assertThrows(ServiceReturnErrorException.class, () -> RestfulProxy.get(NES));
        assertEquals(500, dead.getHttpCode());

        try (ServerSocket hangUp = new ServerSocket(0)) {
            System.setProperty("unicbb.rest.url", "http://127.0.0.1:" + hangUp.getLocalPort());
            // Accepts one connection, reads a byte and closes it without answering. The client
            // then sees end of stream, and the proxy throws ServiceReturnEOFException.
            Thread closer = new Thread(() -> {
                try (Socket accepted = hangUp.accept()) {
                    accepted.getInputStream().read();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            closer.start();
            assertThrows(ServiceReturnEOFException.class, () -> RestfulProxy.get(NES));
            // Waits for the accepting thread, so its connection is closed before the server socket
            // is.
            closer.join();
        } finally {
            StandIn.server();
        }
    }
}
