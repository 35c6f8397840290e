package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;

import java.util.concurrent.RecursiveTask;

/**
 * <p>A recursive task that recovers the thread context before computing</p>
 */
public abstract class ThreadImplementRecursiveTask<V> extends RecursiveTask<V> {

  private static final long serialVersionUID = -6821862507086513600L;

  private final NCEThreadContextConstructor threadContextConstructor;

  /**
   * Built on the creating thread, so the context is the one present where the task is constructed.
   */
  public ThreadImplementRecursiveTask() {
    threadContextConstructor = new NCEThreadContextConstructor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected V compute() {
    // recover context
    threadContextConstructor.recoverContext();
    // Runs after recovery, so subclasses see the recovered context.
    return computeImplement();
  }

  /**
   * <p>Implement method for RecursiveTask</p>
   * @return ParallelTaskResult
   */
  protected abstract V computeImplement();

}
