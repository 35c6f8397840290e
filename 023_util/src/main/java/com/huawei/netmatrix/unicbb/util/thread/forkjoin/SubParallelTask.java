/*
 * Runs the caller's child-task logic on one slice of the parallel parameters and wraps what it
 * returns in a ParallelTaskResult. The context constructor is built when the subtask is created,
 * and the context is recovered at the start of compute on whichever worker runs it.
 */
package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.thread.NCEThreadContextConstructor;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.RecursiveTask;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>The sub task for fork join</p>
 */
public class SubParallelTask<T> extends RecursiveTask<ParallelTaskResult<T>> {
    
  private static final long serialVersionUID = -2695296782896770659L;
  
  private static final Logger LOGGER = LoggerFactory.getLogger(SubParallelTask.class);

  /**
   * The fork task process
   */
  private final ParallelTaskIF<T> taskProcess;
    
  /**
   * The sub list for this task
   */
  private final List<?> subParalleParams;
    
  /**
   * Because the field is transient, a deserialized copy of this task would hold null here.
   */
  private transient final NCEThreadContextConstructor threadContextConstructor;
    
  private Object[] params;
    
  /**
   * params is copied only when args is non-empty, so doChildTask receives null for a null or empty
   * args array.
   */
  public SubParallelTask(ParallelTaskIF<T> taskProcess,Object[] args,
      List<?> subParalleParams) {
    this.subParalleParams = subParalleParams;
    this.taskProcess = taskProcess;
    if(!ArrayUtils.isEmpty(args)) {
      params = Arrays.copyOf(args, args.length);
    }
    threadContextConstructor = new NCEThreadContextConstructor();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ParallelTaskResult<T> compute() {
    // recovery context
    threadContextConstructor.recoverContext();
    
    // The result is created before the call, so a ServiceException still yields a result whose
    // response is left unset. That result is returned and the task completes normally. Other
    // exceptions are not caught and fail the task.
    ParallelTaskResult<T> result = new ParallelTaskResult<T>();
    try {
      result.setRsp(taskProcess.doChildTask(params,subParalleParams));
    } catch (ServiceException e) {
      // The ServiceException is logged and not rethrown, so a failed slice only contributes no
      // data instead of failing the whole join.
      LOGGER.error("Execute child task failed.", e);
    }
        
    return result;
  }
}
