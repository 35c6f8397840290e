/*
 * Uses the shared TestHost context. The first test expects SpringContextHelper to return the same
 * executor bean by name and by type, and PropertyHelper to read system properties with a default.
 * It also expects SpringIndexBuilder to write spring.components under unicbb.base.home, naming
 * SpringContextHelper as a Component and no org.springframework.aop type. The second test starts
 * SpringBeanDelayLoader before lateBean exists, registers the bean and waits for the loader to
 * report it. It then checks that the ThreadPool scheduler still runs tasks and repeats the load
 * with a bare context selected by key.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.util.config.PropertyHelper;
import com.huawei.netmatrix.unicbb.util.spring.SpringBeanDelayLoader;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.spring.SpringIndexBuilder;
import com.huawei.netmatrix.unicbb.util.thread.ThreadPool;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskExecutor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericApplicationContext;

class SpringJobTest {
    @Test
    void beansPropertiesAndTheComponentIndex(@TempDir Path home) throws Exception {
        Object executor = TestHost.CONTEXT.getBean("NCEThreadPoolTaskExecutor");
        assertSame(executor, SpringContextHelper.getBean("NCEThreadPoolTaskExecutor"));
        assertSame(executor, SpringContextHelper.getBean(NCEThreadPoolTaskExecutor.class));
        // System properties are JVM-wide and are not cleared, so later tests in the run see them.
        System.setProperty("unicbb.test.greeting", "hi");
        assertEquals("hi", PropertyHelper.getProperty("unicbb.test.greeting"));
        assertEquals("d", PropertyHelper.getProperty("unicbb.test.none", "d"));

        // The index file is expected under this home, at
        // WEB-INF/classes/META-INF/spring.components.
        System.setProperty("unicbb.base.home", home.toString());
        TestHost.CONTEXT.getBean(SpringIndexBuilder.class).build();
        String index = new String(Files.readAllBytes(home.resolve("WEB-INF/classes/META-INF/spring.components")),
            StandardCharsets.UTF_8);
        assertTrue(index.contains("com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper=org.springframework.stereotype.Component"), index);
        assertTrue(!index.contains("org.springframework.aop"), index);
    }

    @Test
    void delayLoaderRetriesUntilTheBeanExistsAndLeavesTheSharedSchedulerRunning() throws Exception {
        SpringBeanDelayLoader loader = new SpringBeanDelayLoader();
        loader.setBeanNameList(Collections.singletonList("lateBean"));
        loader.setDelayTimeSec(0);
        loader.delayLoad();
        // Gives the loader one second to try while lateBean is still missing.
        Thread.sleep(1000);
        assertTrue(loader.getSuccessfulLoadedBeans().isEmpty());
        // registerSingleton throws if the name is already registered, so this test can run only
        // once against the shared context.
        TestHost.CONTEXT.getBeanFactory().registerSingleton("lateBean", new Object());
        // Polls at most 150 times at 100 ms, which is 15 s.
        for (int i = 0; i < 150 && loader.getSuccessfulLoadedBeans().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(Collections.singletonList("lateBean"), loader.getSuccessfulLoadedBeans());
        Thread.sleep(10500);
        CountDownLatch ran = new CountDownLatch(1);
        ScheduledFuture<?> tick = ThreadPool.scheduleAtFixedRate(ran::countDown, 50);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // cancel(false) lets a running tick finish but stops further runs.
        tick.cancel(false);

        GenericApplicationContext bare = new GenericApplicationContext();
        // A GenericApplicationContext has to be refreshed before it is used.
        bare.refresh();
        SpringContextHelper.addSubApplicationContext("bare", bare);
        SpringContextHelper.setApplicationContextKey("bare");
        SpringBeanDelayLoader withOwnScheduler = new SpringBeanDelayLoader();
        withOwnScheduler.setBeanNameList(Collections.singletonList("lateBean"));
        withOwnScheduler.setDelayTimeSec(0);
        withOwnScheduler.delayLoad();
        // The key is removed right after delayLoad returns; the load is still expected to succeed
        // within 50 polls of 100 ms.
        SpringContextHelper.removeApplicationContextKey();
        for (int i = 0; i < 50 && withOwnScheduler.getSuccessfulLoadedBeans().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(Collections.singletonList("lateBean"), withOwnScheduler.getSuccessfulLoadedBeans());
    }
}
