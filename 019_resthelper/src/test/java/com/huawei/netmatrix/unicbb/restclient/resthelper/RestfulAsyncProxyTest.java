package com.huawei.netmatrix.unicbb.restclient.resthelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulAsyncCallback;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class RestfulAsyncProxyTest {
    private static final class Callback extends CompletableFuture<RestfulResponse> implements RestfulAsyncCallback {
        /**
         * Written by the delivering thread and read by the test thread after await returns.
         */
        private volatile Thread thread;

        @Override
        public void onResponse(RestfulResponse response) {
            thread = Thread.currentThread();
            complete(response);
        }

        @Override
        public void onFailure(Throwable cause) {
            completeExceptionally(cause);
        }

        /**
         * Waits at most five seconds, so a callback that is never called fails the test with a
         * timeout instead of hanging it.
         */
        RestfulResponse await() throws Exception {
            return get(5, TimeUnit.SECONDS);
        }
    }

    @Test
    void asyncCallsDeliverTheReplyToTheCallbackFromAnotherThread() throws Exception {
        StandIn.reply("GET__rest_resource_v1_jobs", 200, "{\"id\":\"j1\"}");
        Callback got = new Callback();
        RestfulAsyncProxy.asyncGet("/rest/resource/v1/jobs", RestfulParametesBuilder.getRestfulParametes(),
                new RestfulOptions(), got);
        assertEquals("{\"id\":\"j1\"}", got.await().getResponseContent());
        // The reply must arrive on a thread other than the caller's, which shows the call did not
        // run inline.
        assertNotEquals(Thread.currentThread(), got.thread);

        StandIn.reply("POST__rest_resource_v1_jobs", 202, "{}");
        MockHttpServletRequest inbound = new MockHttpServletRequest("POST", "/rest/demo/v1/jobs");
        inbound.setParameter("scope", "all");
        RestfulParametes params = new RestfulParametes();
        params.setRawData("{\"name\":\"job\"}");
        Callback posted = new Callback();
        // With true, the inbound request's scope=all parameter is copied into the outgoing query,
        // and the raw data becomes the body.
        RestfulAsyncProxy.sendAsyncPostRequest("/rest/resource/v1/jobs", params, new HttpContext(inbound, null),
                true, posted);
        assertEquals(202, posted.await().getStatus());
        Map<String, String> logged = StandIn.lastRequest();
        assertEquals("POST", logged.get("method"));
        assertEquals("scope=all", logged.get("query"));
        assertEquals("{\"name\":\"job\"}", logged.get("body"));

        // A 204 with an empty body still completes the callback with that status.
        StandIn.reply("DELETE__rest_resource_v1_jobs_j1", 204, "");
        Callback deleted = new Callback();
        RestfulAsyncProxy.sendAsyncDelRequest("/rest/resource/v1/jobs/j1", new RestfulParametes(), deleted);
        assertEquals(204, deleted.await().getStatus());
        assertEquals("DELETE", StandIn.lastRequest().get("method"));
    }
}
