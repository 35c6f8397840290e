/*
 * Runs a fork/join task body with a context restored and a more descriptive thread name. The task
 * also stores and returns its own result. The context constructor is built when the task object is
 * created. exec then calls recoverContext on the worker thread before compute.
 */
package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;

import java.util.concurrent.ForkJoinTask;

/**
 * <p>The abstract task for fork join</p>
 */
public abstract class CusRecursiveTask<V> extends ForkJoinTask<V> {

  private static final long serialVersionUID = 7972611459841187688L;

  /**
   * The name of this task
   */
  private final String name = getClass().getSimpleName() + hashCode();

  /**
   * The result of this task
   */
  private V result;

  private final NCEThreadContextConstructor threadContextConstructor;
  
  /**
   * The constructor runs on the thread that creates the task, not on the worker that later runs
   * exec.
   */
  public CusRecursiveTask() {
    threadContextConstructor = new NCEThreadContextConstructor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final V getRawResult() {
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void setRawResult(V value) {
    result = value;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final boolean exec() {

    String origThreadName = Thread.currentThread().getName();
    // For example, a worker named "pool-1-worker-3" becomes "pool-1-worker-3-MyTask" followed by
    // this task's hash code.
    String currentThreadName = origThreadName + "-" + name;
    
    // This is called before the rename and outside the try block, so if it throws, the thread name
    // is never changed.
    threadContextConstructor.recoverContext();
    /*
     * change subtask name for monitoring
     */
    Thread.currentThread().setName(currentThreadName);
    try {
      result = compute();
    } finally {
      // Worker threads are reused, so the original name is restored even when compute throws.
      Thread.currentThread().setName(origThreadName);
    }

    // Returning true marks the task as completed normally. An exception from compute leaves exec,
    // and ForkJoinTask records it.
    return true;
  }

  protected abstract V compute();
}
