/*
 * Streams a JSON file with a Jackson parser and binds each object found at an unnamed position,
 * such as an element of a top-level array, to the target class, handing the objects to a function
 * in pages. forEach calls the function on the reading thread and reuses one page list.
 * concurrentForEachFile cuts pages with PageCache, raises the shared latch and submits each page
 * to the executor as a Consumer. await then blocks until the latch opens and checks each Future
 * queued when it started.
 */
package com.huawei.netmatrix.unicbb.util.json.stream;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.BeanDeserializerFactory;
import com.huawei.netmatrix.unicbb.util.config.PropertyHelper;
import com.huawei.netmatrix.unicbb.util.json.deserial.CustomDeserializationContext;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * jackson stream wrapper
 */
public class JsonStream<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(JsonStream.class);

    /**
     * Unknown properties are ignored and enums are read through their toString value, in both
     * reading modes.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper(null,
            null,
            new CustomDeserializationContext(BeanDeserializerFactory.instance));

    static {
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
    }

    private final Class<T> clazz;

    /**
     * Starts at zero and is shared by every concurrent call on this instance, so several files can
     * be submitted before a single await.
     */
    private final CountUpDownLatch latch = new CountUpDownLatch(0);

    private final NCEThreadPoolTaskExecutor asyncExecutor;

    private final Queue<Future<?>> futures = new ConcurrentLinkedQueue<>();

    public JsonStream(Class<T> clazz, NCEThreadPoolTaskExecutor asyncExecutor) {
        this.clazz = clazz;
        if (asyncExecutor == null) {
            // Without an executor argument, the bean is looked up from the Spring context at
            // construction.
            this.asyncExecutor = SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class);
        } else {
            this.asyncExecutor = asyncExecutor;
        }
    }

    public <R> void forEach(File file, int pageSize, Function<List<T>, R> functor) throws IOException {
        JsonFactory jsonFactory = MAPPER.getFactory();
        try (JsonParser jsonParser = jsonFactory.createParser(file)) {
            List<T> pageCache = new ArrayList<>();
            while (!jsonParser.isClosed()) {
                JsonToken jsonToken = jsonParser.nextToken();
                String currentName = jsonParser.getCurrentName();
                // readValue consumes the whole object, so objects nested inside it are never seen
                // here as separate tokens.
                if (JsonToken.START_OBJECT.equals(jsonToken) && StringUtils.isEmpty(currentName)) {
                    T page = MAPPER.readValue(jsonParser, clazz);
                    if (null != page) {
                        pageCache.add(page);
                    }
                }
                if (pageCache.size() == pageSize) {
                    functor.apply(pageCache);
                    // The same list is cleared after each call, so the function must not keep a
                    // reference to it.
                    pageCache.clear();
                }
            }
            if (CollectionUtils.isNotEmpty(pageCache)) {
                LOGGER.info("Going to deal with the last pages");
                functor.apply(pageCache);
            }
        }
    }

    public <R> void concurrentForEachFile(File file, int pageSize, Function<List<T>, R> functor) throws IOException, InterruptedException {
        // In this mode the file is processed on the calling thread, so nothing is submitted and a
        // later await returns at once.
        if (PropertyHelper.isTestRunStatus()) {
            LOGGER.warn("In unit test,so do each for sequence.");
            forEach(file, pageSize, functor);
            return;
        }
        JsonFactory jsonFactory = MAPPER.getFactory();
        try (JsonParser jsonParser = jsonFactory.createParser(file)) {
            PageCache<T> pageCache = new PageCache<>(pageSize);
            while (!jsonParser.isClosed()) {
                JsonToken jsonToken = jsonParser.nextToken();
                String currentName = jsonParser.getCurrentName();
                if (JsonToken.START_OBJECT.equals(jsonToken) && StringUtils.isEmpty(currentName)) {
                    T page = MAPPER.readValue(jsonParser, clazz);
                    if (null != page) {
                        pageCache.push(page);
                    }
                }
                // PageCache queues a full page only when the next element arrives, so with page
                // size 3 and six objects the fourth push queues [1,2,3] and it is submitted here,
                // while [4,5,6] remains for the last-fragment step.
                List<T> page = pageCache.pull();
                if (page != null) {
                    latch.countUp();
                    futures.add(asyncExecutor.submit(new Consumer<>(page, functor, latch)));
                }
            }

            // deal with last fragments
            List<T> page = pageCache.pullLastFragment();
            if (page != null) {
                latch.countUp();
                futures.add(asyncExecutor.submit(new Consumer<>(page, functor, latch)));
            }
        }
    }

    public void await() throws InterruptedException {
        // Futures added after this snapshot stay queued. A failed page is rethrown as
        // IllegalStateException carrying its cause, and the futures after it stay in the queue.
        int submitted = futures.size();
        if (latch.getCount() != 0) {
            latch.getLatch().await();
        }
        for (int i = 0; i < submitted; i++) {
            Future<?> future = futures.poll();
            try {
                future.get();
            } catch (ExecutionException e) {
                throw new IllegalStateException("Page processing failed", e.getCause());
            }
        }
    }

    public <R> JsonStream<T> concurrentForEach(String filePath, int pageSize, Function<List<T>, R> functor) throws IOException, InterruptedException {
        File file = new File(filePath);
        concurrentForEachFile(file, pageSize, functor);
        return this;
    }

}
