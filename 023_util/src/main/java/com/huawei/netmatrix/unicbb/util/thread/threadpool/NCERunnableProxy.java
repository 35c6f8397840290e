/*
 * Wraps a Runnable so the context is recovered on the executing thread before the wrapped task
 * runs, and any failure is logged.
 */
package com.huawei.netmatrix.unicbb.util.thread.threadpool;

import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Proxy for implements Runnable interface</p>
 */
public class NCERunnableProxy implements Runnable {

  private static final Logger LOGGER = LoggerFactory.getLogger(NCERunnableProxy.class);

  private final Runnable runTask;

  // threadlocal object fetch and save
  private final NCEThreadContextConstructor threadContextConstructor;

  public NCERunnableProxy(Runnable runTask) {
    this.runTask = runTask;
    this.threadContextConstructor = new NCEThreadContextConstructor();
  }

  @Override
  public void run() {
    try {

      // recovery threadlocal object
      threadContextConstructor.recoverContext();
      runTask.run();
    } catch (Throwable e) {
      LOGGER.error("", e);
      // RuntimeExceptions and Errors are rethrown after logging. Any other Throwable, such as a
      // checked exception thrown without being declared, is logged and then swallowed.
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (e instanceof Error) {
        throw (Error) e;
      }
    }
  }
}
