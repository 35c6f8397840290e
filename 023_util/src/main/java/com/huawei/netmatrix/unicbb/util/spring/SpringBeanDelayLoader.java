/*
 * Retries fetching a list of named Spring beans on a fixed schedule until one pass fetches them
 * all or ten passes have run. setBeanNameList must be called before the first scheduled run.
 * delayLoad then schedules this object as its own task, and each run either loads every name or
 * cancels the schedule. Beans fetched at least once accumulate in successfulLoadedBeans, which the
 * generated getter exposes.
 */
package com.huawei.netmatrix.unicbb.util.spring;

import com.google.common.collect.Lists;
import com.huawei.netmatrix.unicbb.util.thread.threadpool.NCEThreadPoolTaskScheduler;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.Getter;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Spring bean init delay loader, in some situation a bean's init should be controlled.
 */
public class SpringBeanDelayLoader implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpringBeanDelayLoader.class);

    /**
     * Interval given to scheduleAtFixedRate between runs.
     */
    private static final int PERIOD = 10000;
    private static final int DEFAULT_RUNNING_TIMES = 10;
    private static final int DEFAULT_DELAY_TIME = 30000;

    /**
     * Counts the completed load passes; run stops the schedule once it reaches 10.
     */
    private final AtomicInteger executeTimes = new AtomicInteger(0);

    private List<String> beanNameList;

    @Setter
    private int delayTimeSec = DEFAULT_DELAY_TIME;

    private NCEThreadPoolTaskScheduler executorService;

    private boolean ownScheduler;

    private ScheduledFuture<?> future;

    @Getter
    private List<String> successfulLoadedBeans = Lists.newArrayList();

    /**
     * Stays false until a pass finishes. loadAllBeans sets it true, any failing bean sets it
     * false, and run reads it to decide whether to stop.
     */
    private boolean isLastTaskSuccess;

    public void delayLoad() {
        try {
            // Prefers the shared scheduler bean; if the lookup throws or yields null, a private
            // scheduler is created and ownScheduler marks it for shutdown when the schedule ends.
            executorService = SpringContextHelper.getBean(NCEThreadPoolTaskScheduler.class);
        } catch (Exception e) {
            LOGGER.error("NCEThreadPoolTaskScheduler bean not init, new one. {}", e.getMessage());
        }
        if (executorService == null) {
            executorService = new NCEThreadPoolTaskScheduler();
            executorService.setModuleName(this.getClass().getSimpleName());
            ownScheduler = true;
        }
        // delayTimeSec is added directly to the millisecond clock, so the default 30000 starts the
        // first run 30000 ms after this call.
        Date startTime = new Date(System.currentTimeMillis() + delayTimeSec);
        future = executorService.scheduleAtFixedRate(this, startTime, PERIOD);
        LOGGER.warn("Delay Loader started.");
    }

    private void loadAllBeans() {
        // Reset before each pass so the flag reflects only this pass. With a null list nothing is
        // loaded, the flag stays true, and the next run stops the schedule.
        isLastTaskSuccess = true;
        Optional.ofNullable(beanNameList)
                .ifPresent(list -> list.stream()
                        .forEach(bean -> initBean(bean)));
    }

    private void initBean(String bean) {
        // Throwable is caught so one failing bean does not stop the others in the same pass. The
        // contains check keeps a bean listed once even when later passes fetch it again.
        try {
            SpringContextHelper.getBean(bean);
            LOGGER.warn("Delay load spring bean {}", bean);
            if (!successfulLoadedBeans.contains(bean)) {
                successfulLoadedBeans.add(bean);
            }
        } catch (Throwable e) {
            LOGGER.error("Delay load spring bean exception: {} ", e.getMessage());
            isLastTaskSuccess = false;
        }
    }

    @Override
    public void run() {
        // The flag starts false, so the first run always loads. The schedule stops (and a scheduler
        // of its own shuts down) on the run after a pass with no failures, or after 10 passes.
        if (isLastTaskSuccess || executeTimes.get() >= DEFAULT_RUNNING_TIMES) {
            // Passing false does not interrupt the run that is making this call.
            future.cancel(false);
            if (ownScheduler) {
                executorService.shutdown();
            }
        } else {
            this.loadAllBeans();
            // The count is raised after loading, so when every pass fails, passes run at counts 0
            // through 9 and the eleventh run cancels.
            executeTimes.getAndIncrement();
        }
    }

    public void setBeanNameList(List<String> beanNameList) {
        this.beanNameList = beanNameList;
    }
}
