/*
 * Builds a Spring thread pool whose threads are BaseThread instances named from a module name and
 * a function name. execute and submit wrap plain tasks in context-recovering proxies. invokeAll
 * and invokeAny do the same for each task before passing the batch straight to the underlying
 * ThreadPoolExecutor.
 */
package com.huawei.netmatrix.unicbb.util.thread.threadpool;

import com.huawei.netmatrix.unicbb.util.thread.BaseThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * <p>a spring thread pool task executor implements add namespace</p>
 */

public class NCEThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {

  private static final Logger LOGGER = LoggerFactory.getLogger(NCEThreadPoolTaskExecutor.class);

  private static final long serialVersionUID = -3175995030593776943L;

  static final class NCECustomizableThreadFactory
      extends CustomizableThreadFactory {

    private static final long serialVersionUID = 6387323645724493906L;

    private final String functionName;

    private final String moduleName;

    NCECustomizableThreadFactory(String functionName, String moduleName) {
      this.functionName = functionName;
      this.moduleName = moduleName;

    }

    /**
     * With a null group, BaseThread receives nextThreadName(), which CustomizableThreadCreator
     * builds from getThreadNamePrefix plus an increasing counter.
     */
    @Override
    public Thread newThread(Runnable runnable) {
      // set threadGroup to null
      return new BaseThread(null, runnable, nextThreadName());
    }

    @Override
    public String getThreadNamePrefix() {
      // For module "alarm" and function "sync", the prefix is "hwthread-alarm-sync", so threads
      // are named "hwthread-alarm-sync1", "hwthread-alarm-sync2" and so on.
      return "hwthread" + "-" + moduleName + "-" + functionName;
    }



  }

  /**
   * <p>NCEThreadPoolTaskExecutor Constructor with module and function name</p>
   * @param functionName
   * @param moduleName
   */
  public NCEThreadPoolTaskExecutor(String functionName, String moduleName) {
    super();
    setThreadFactory(new NCECustomizableThreadFactory(functionName, moduleName));
    // The decorator is set in the constructor, before initialize creates the pool. Every task the
    // pool runs is wrapped so RuntimeExceptions are logged and then rethrown.
    super.setTaskDecorator(runnable -> () -> {

      try {

        runnable.run();

      } catch (RuntimeException e) {
        LOGGER.error("task throw exception", e);
        throw e;
      }
    });
  }

  @Override
  public void execute(Runnable task) {
    // A BaseThread passed as a task runs as is, while any other Runnable is wrapped so the context
    // is recovered first.
    if (!(task instanceof BaseThread)) {
      super.execute(new NCERunnableProxy(task));
    } else {
      super.execute(task);
    }
  }

  @Override
  public Future<?> submit(Runnable task) {
    if (!(task instanceof BaseThread)) {
      return super.submit(new NCERunnableProxy(task));
    } else {
      return super.submit(task);
    }
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    // Callables are always wrapped, and there is no BaseThread exception here.
    return super.submit(new NCECallableProxy<T>(task));
  }

  /**
   * Wraps each task so the caller's thread context is recovered.
   */
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
      throws InterruptedException {
    Collection<Callable<T>> proxies = new ArrayList<>(tasks.size());
    for (Callable<T> task : tasks)
      proxies.add(new NCECallableProxy<>(task));

    // This call bypasses the overridden submit and goes directly to the pool, which requires the
    // executor to be initialized first.
    return super.getThreadPoolExecutor().invokeAll(proxies);
  }

  /**
   * Wraps each task so the caller's thread context is recovered.
   */
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
      throws InterruptedException, ExecutionException {
    Collection<Callable<T>> proxies = new ArrayList<>(tasks.size());
    for (Callable<T> task : tasks)
      proxies.add(new NCECallableProxy<>(task));

    // This returns the result of the first wrapped task to complete without throwing.
    return super.getThreadPoolExecutor().invokeAny(proxies);
  }

}
