package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ForkJoinPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.concurrent.ForkJoinPoolFactoryBean;
import org.springframework.stereotype.Component;

/**
 * <p>Parallel Task Tools for Query and Update</p>
 */
@Component
@Lazy

public class ParallelTaskExecutor {
    
  /**{@value} Minimum number of tasks per page*/
  public static final int INT_TASKS_PER_PAGE_MIN = 0;
    
  /**{@value} Maximum number of tasks per page*/
  public static final int INT_TASKS_PER_PAGE_MAX = 1000;
    
  /**{@value} Verified number of tasks per page*/
  public static final int INT_TASKS_PER_PAGE_VERIFIED = 20;
  
  private static final Logger LOGGER = LoggerFactory.getLogger(ParallelTaskExecutor.class);
    
  /**
   * The pool comes from a Spring factory bean. A null pool raises IllegalArgumentException before
   * anything runs.
   */
  @Autowired
  private ForkJoinPoolFactoryBean forkJoinPool;
    
  /**
   * Splits parallelParam into pages and concatenates each page's results in order. Never returns
   * null.
   */
  public <T> List<T> doQueryParallelByObject(int tasksPerPage,
      List<?> parallelParam, ParallelTaskIF<T> taskProcess,
      Object[] params) throws ServiceException {
    
    ParallelTaskResult<T> trailResult = invokeMasterParallelTask(tasksPerPage, parallelParam, taskProcess, params);
    LOGGER.info("Finish query trail result.");
      
    // A missing result becomes an empty list, so callers need no null check.
    if (trailResult == null 
        || trailResult.getRsp() == null) {
      return Collections.emptyList();
    }
    return trailResult.getRsp();
  }
    
  /**
   * 
   * @param tasksPerPage
   * @param paralleParams
   * @param taskProcess
   * @param paramsA
   * @throws ServiceException
   */
  public <T> void doUpdateParallel(int tasksPerPage,
      List<?> paralleParams, ParallelTaskIF<T> taskProcess,
      Object[] paramsA) throws ServiceException {
    
    // The results are discarded. Failures still surface as ServiceException.
    invokeMasterParallelTask(tasksPerPage, paralleParams, taskProcess, paramsA);
  }
    
  /**
   * <p>Common Invoke Master Parallel Task Manually</p>
   * @param tasksPerPage
   * @param parallelParams
   * @param taskProcess
   * @param argsA
   * @return Parallel Trail Result
   * @throws ServiceException
   */
  private <T> ParallelTaskResult<T> invokeMasterParallelTask(int tasksPerPage,
      List<?> parallelParams, ParallelTaskIF<T> taskProcess,
      Object[] argsA) throws ServiceException {
    // instance parallel task controller
    MasterParallelTask<T> masterTask = new MasterParallelTask<T>(
        getVerifiedTasksPerPage(tasksPerPage),
        parallelParams, taskProcess, argsA);
    // execute Parallel task
    ForkJoinPool taskPool = forkJoinPool.getObject();
    if (taskPool != null) {
      taskPool.execute(masterTask);
    } else {
      throw new IllegalArgumentException("Cannot find ForkJoinPool in spring");
    }
      
    // Waits for completion first, so a failure recorded on the master is turned into a
    // ServiceException.
    masterTask.quietlyJoin();
    checkAnyException(masterTask);

    //join the task to get the result
    return masterTask.join();
  }
    
  /**
   * <p>Check Exception</p>
   * @param masterTask
   * @throws ServiceException
   */
  private <T> void checkAnyException(MasterParallelTask<T> masterTask)
      throws ServiceException {
    if (masterTask.isCompletedAbnormally()) {
      LOGGER.error("Execute forkjoin task exception:",
          masterTask.getException());
      Throwable th = masterTask.getException();
      // A ServiceException is rethrown unchanged. Any other cause is wrapped using its message
      // only.
      if (th instanceof ServiceException) {
        throw (ServiceException) th;
      }
      throw new ServiceException(masterTask.getException().getMessage());
    }
  }
    
  /**
   * <p>Get Verified NUmber Of Tasks Per Page</p>
   * @param tasksPerPage
   * @return number of tasks
   */
  private int getVerifiedTasksPerPage(int tasksPerPage) {
    // Values outside 1..999 fall back to 20, e.g. 0, -5 or 1000 give 20, while 500 stays 500. This
    // also keeps pageNum positive for the division in the master task.
    if (tasksPerPage <= INT_TASKS_PER_PAGE_MIN
        || tasksPerPage >= INT_TASKS_PER_PAGE_MAX) {
      return INT_TASKS_PER_PAGE_VERIFIED;
    }
    return tasksPerPage;
  }
    
  public ForkJoinPool getTaskPool() {
    return forkJoinPool.getObject();
  }
}
