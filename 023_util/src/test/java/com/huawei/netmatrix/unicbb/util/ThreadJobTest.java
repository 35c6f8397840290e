/*
 * Covers the threading helpers on the shared TestHost context. JSON array files written by
 * JsonFileWriter are read back page by page through JsonFileReader on the Spring executor bean,
 * and a failing page surfaces from await. The trace id, user token, language and HttpContext set
 * on the caller are expected to be visible inside AsyncInvokeUtil tasks, and
 * NCEThreadContextConstructor carries the trace id to a plain thread. ParallelTaskExecutor is
 * expected to share ThreadPool's fork-join pool, keep input order in merged results and split work
 * into pages.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.util.json.JsonFileWriter;
import com.huawei.netmatrix.unicbb.util.json.stream.JsonFileReader;
import com.huawei.netmatrix.unicbb.util.json.stream.JsonStream;
import com.huawei.netmatrix.unicbb.util.servicetrace.TraceIDUtil;
import com.huawei.netmatrix.unicbb.util.thread.AsyncInvokeUtil;
import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.ThreadPool;
import com.huawei.netmatrix.unicbb.util.thread.context.ThreadContext;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

class ThreadJobTest {
    public static class Row {
        public int id;
    }

    @Test
    void streamsAWrittenArrayFilePageByPageOnTheExecutorBean(@TempDir Path dir) throws Exception {
        JsonFileWriter writer = new JsonFileWriter(dir.toString(), "rows.json");
        for (int i = 0; i < 25; i++) {
            writer.appendJsonContentToFile("{\"id\":" + i + "}");
        }
        writer.appendJsonArrayEndToFile();
        // ThreadPool.getExecutor is expected to be the very bean Spring created, so the pages run
        // on its threads.
        assertSame(TestHost.CONTEXT.getBean(NCEThreadPoolTaskExecutor.class), ThreadPool.getExecutor());
        // Synchronized lists, because callbacks add to them from pool threads at the same time.
        List<Integer> ids = Collections.synchronizedList(new ArrayList<>());
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        // 25 rows in pages of 10 give pages of 10, 10 and 5, hence three callbacks; await blocks
        // until all of them have finished.
        JsonFileReader.stream(Row.class, null).concurrentForEach(writer.getPath().toString(), 10, page -> {
            threads.add(Thread.currentThread().getName());
            return ids.addAll(page.stream().map(r -> r.id).collect(Collectors.toList()));
        }).await();
        assertEquals(IntStream.range(0, 25).boxed().collect(Collectors.toSet()), ids.stream().collect(Collectors.toSet()));
        assertEquals(3, threads.size());
        // The thread name prefix shows that the page ran on the executor's threads, not on the
        // caller's.
        assertTrue(threads.get(0).startsWith("hwthread-unicbb-common"), threads.get(0));
        assertEquals(25, JsonFileReader.readArray(writer.getPath().toString(),
            new com.fasterxml.jackson.core.type.TypeReference<List<Row>>() { }).size());
    }

    @Test
    void aSecondRunReplacesTheArrayFileAndAFailingPageFailsTheAwait(@TempDir Path dir) throws Exception {
        // Both runs write the same file name; reading back six rows shows the second run replaced
        // the first run's three rows rather than appending to them.
        for (int run = 1; run <= 2; run++) {
            JsonFileWriter writer = new JsonFileWriter(dir.toString(), "rows.json");
            for (int i = 0; i < run * 3; i++) {
                writer.appendJsonContentToFile("{\"id\":" + i + "}");
            }
            writer.appendJsonArrayEndToFile();
        }
        String path = dir.resolve("rows.json").toString();
        assertEquals(6, JsonFileReader.readArray(path, new com.fasterxml.jackson.core.type.TypeReference<List<Row>>() { }).size());
        // Rows 0 to 5 in pages of 2 give [0,1], [2,3] and [4,5]; only the second page starts with
        // id 2, so only it throws.
        JsonStream<Row> stream = JsonFileReader.stream(Row.class, null).concurrentForEach(path, 2, page -> {
            if (page.get(0).id == 2) {
                throw new IllegalStateException("page of row 2");
            }
            return page.size();
        });
        // await is expected to rethrow the page's IllegalStateException itself.
        assertThrows(IllegalStateException.class, stream::await);
    }

    @Test
    void tasksCarryTheCallersTraceTokenRequestAndLanguage() throws Exception {
        TestHost.CONTEXT.getBean(ParallelTaskExecutor.class);
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/x");
        request.addHeader("x-trace-id", "4711");
        // getTraceID takes the id from the x-trace-id header; the later assertions expect 4711.
        Map<String, Object> attrs = Collections.singletonMap(TraceIDUtil.TRACE_ID, TraceIDUtil.getTraceID(request, 0L));
        TraceIDUtil.setCtxExchange(attrs);
        ThreadContext.setXUserToken("tok");
        ThreadContext.setLangThreadLocal("zh_CN");
        ThreadContext.setHttpContext(new HttpContext(request, null));
        CompletableFuture<String> seen = new CompletableFuture<>();
        // The task reads every value back on the worker thread and joins them with commas.
        AsyncInvokeUtil.invoke(() -> seen.complete(TraceIDUtil.getTraceIDFromContext() + "," + ThreadContext.getXUserToken()
            + "," + ThreadContext.getLangThreadLocal() + "," + ThreadContext.getHttpContext().getHttpServletRequest().getHeader("x-trace-id")));
        // The ten-second timeout fails the test instead of hanging if the task never runs.
        assertEquals("4711,tok,zh_CN,4711", seen.get(10, TimeUnit.SECONDS));

        // Built on the test thread, so it captures that thread's context; recoverContext then
        // applies it on the new thread.
        NCEThreadContextConstructor captured = new NCEThreadContextConstructor();
        CompletableFuture<Long> recovered = new CompletableFuture<>();
        new Thread(() -> {
            captured.recoverContext();
            recovered.complete(TraceIDUtil.getTraceIDFromContext());
        }).start();
        assertEquals(4711L, recovered.get(10, TimeUnit.SECONDS));
        // Clears the HttpContext so the mock request does not stay on this thread; the token,
        // language and trace id stay set.
        ThreadContext.setHttpContext(null);
    }

    @Test
    void forkJoinSplitsIntoPagesAndMergesResults() throws Exception {
        ParallelTaskExecutor executor = TestHost.CONTEXT.getBean(ParallelTaskExecutor.class);
        assertSame(executor.getTaskPool(), ThreadPool.getForkJoinPool());
        List<Integer> input = IntStream.range(0, 45).boxed().collect(Collectors.toList());
        List<Integer> pageSizes = Collections.synchronizedList(new ArrayList<>());
        ParallelTaskIF<Integer> doubler = new ParallelTaskIF<Integer>() {
            @Override
            public List<Integer> doChildTask(Object[] args, List<?> page) {
                pageSizes.add(page.size());
                // Multiplies each element by args[0], which is 2 in the query call and 1 in the
                // update call.
                return page.stream().map(i -> (Integer) i * (Integer) args[0]).collect(Collectors.toList());
            }

            @Override
            public String getChildTaskFailedInfo() {
                return "failed";
            }
        };
        List<Integer> doubled = executor.doQueryParallelByObject(10, input, doubler, new Object[] {2});
        // Merged results are expected in input order: 0, 2, 4, and so on up to 88.
        assertEquals(input.stream().map(i -> i * 2).collect(Collectors.toList()), doubled);
        pageSizes.clear();
        executor.doUpdateParallel(0, input, doubler, new Object[] {1});
        // Pages finish in any order, so the sizes are sorted before comparing; with 0 as the first
        // argument, the 45 items arrive as 20, 20 and 5.
        Collections.sort(pageSizes);
        assertEquals(Arrays.asList(5, 20, 20), pageSizes);
    }
}
