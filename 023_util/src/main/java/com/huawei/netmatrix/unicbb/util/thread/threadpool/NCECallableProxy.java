/*
 * Wraps a Callable so the context is recovered on the pool thread before the wrapped task runs.
 * The proxy's constructor runs on the thread that creates the proxy.
 */
package com.huawei.netmatrix.unicbb.util.thread.threadpool;

import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Proxy for implements Callable interface</p>
 */
public class NCECallableProxy<T> implements Callable<T> {

  private static final Logger LOGGER = LoggerFactory.getLogger(NCECallableProxy.class);

  private final Callable<T> runTask;

  // threadlocal object fetch and save
  private final NCEThreadContextConstructor threadContextConstructor;

  public NCECallableProxy(Callable<T> runTask) {
    this.runTask = runTask;
    this.threadContextConstructor = new NCEThreadContextConstructor();
  }

  @Override
  public T call() throws Exception {
    try {

      // recovery threadlocal object
      threadContextConstructor.recoverContext();

      // The task's value or exception passes through unchanged.
      return runTask.call();
    } catch (Throwable e) {
      // The same Throwable is rethrown after logging, so callers still see the original failure
      // through their Future.
      LOGGER.error("", e);
      throw e;
    }
  }
}
