package com.huawei.netmatrix.unicbb.util.thread.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * <p>a spring thread pool task scheduler whose threads are BaseThreads named hwthread-module-timerN</p>
 */
public class NCEThreadPoolTaskScheduler extends ThreadPoolTaskScheduler {

  private static final long serialVersionUID = 4395125476409318526L;

  private volatile boolean initialized;

  public NCEThreadPoolTaskScheduler() {
    super();
    setModuleName("common");
  }

  /**
   * Takes effect at initialize(): Spring's afterPropertiesSet, or the first schedule call on an
   * instance that was created with new.
   */
  public void setModuleName(String moduleName) {
    setThreadFactory(new NCEThreadPoolTaskExecutor.NCECustomizableThreadFactory("timer", moduleName));
  }

  @Override
  protected ExecutorService initializeExecutor(ThreadFactory threadFactory,
      RejectedExecutionHandler rejectedExecutionHandler) {
    initialized = true;
    return super.initializeExecutor(threadFactory, rejectedExecutionHandler);
  }

  @Override
  public ScheduledExecutorService getScheduledExecutor() {
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          initialize();
        }
      }
    }
    return super.getScheduledExecutor();
  }
}
