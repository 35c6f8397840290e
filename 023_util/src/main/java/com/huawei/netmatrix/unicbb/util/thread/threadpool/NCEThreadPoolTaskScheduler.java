package com.huawei.netmatrix.unicbb.util.thread.threadpool;

import com.huawei.netmatrix.unicbb.util.thread.BaseThread;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * <p>a spring thread pool task scheduler whose threads are BaseThreads named hwthread-module-timerN</p>
 */
public class NCEThreadPoolTaskScheduler extends ThreadPoolTaskScheduler {

  private static final long serialVersionUID = 4395125476409318526L;

  private static final class NCESchedulerThreadFactory extends CustomizableThreadFactory {

    private static final long serialVersionUID = -1473263005183658114L;

    NCESchedulerThreadFactory(String moduleName) {
      super("hwthread" + "-" + moduleName + "-timer");
    }

    @Override
    public Thread newThread(Runnable runnable) {
      return new BaseThread(null, runnable, nextThreadName());
    }
  }

  /**
   * Ready on construction: TimerThreadService and SpringBeanDelayLoader schedule on a new instance
   * at once. Spring's afterPropertiesSet initializes the bean again with its properties.
   */
  public NCEThreadPoolTaskScheduler() {
    super();
    setModuleName("common");
    initialize();
  }

  /**
   * Takes effect at the next initialize().
   */
  public void setModuleName(String moduleName) {
    setThreadFactory(new NCESchedulerThreadFactory(moduleName));
  }
}
