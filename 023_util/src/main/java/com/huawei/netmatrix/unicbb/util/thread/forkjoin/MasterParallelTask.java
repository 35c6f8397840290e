package com.huawei.netmatrix.unicbb.util.thread.forkjoin;

import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>The master task for fork join</p>
 */
public class MasterParallelTask<T> extends ThreadImplementRecursiveTask<ParallelTaskResult<T>> {
    
  private static final long serialVersionUID = -7617252670764653842L;

  /**
   * The fork task process
   */
  private final ParallelTaskIF<T> taskProcess;
  
  /**
   * Parallel Param
   */
  private final List<?> paralleParam;
    
  /**
   * Number of tasks per page
   */
  private final int pageNum;
  
  private Object[] params;
    
  /**
   * <p>Constructor</p>
   * @param pageNum
   * @param paralleParam
   * @param taskProcess
   * @param args
   */
  public MasterParallelTask(int pageNum,List<?> paralleParam, ParallelTaskIF<T> taskProcess, Object[] args) {
    this.pageNum = pageNum;
    this.paralleParam = paralleParam;
    this.taskProcess = taskProcess;
    // params stays null when args is null or empty, and subtasks then receive null.
    if (ArrayUtils.isNotEmpty(args)) {
      params = Arrays.copyOf(args, args.length);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
    protected ParallelTaskResult<T> computeImplement() {
    // Pages are ceil(num / pageNum), e.g. 45 items with pageNum 20 gives 3 pages. An empty list
    // gives no subtasks and an empty result.
    List<SubParallelTask<T>> subtaksList = new ArrayList<>();
    //get task count;
    int num = paralleParam.size();

    // split counts
    int count = num / pageNum + (num % pageNum > 0 ? 1 : 0);
    //create subtask
    for (int i = 0; i < count; i++) {
      // The last page is clamped to num, so 45 items split into 0-20, 20-40 and 40-45.
      int toIndex = (i + 1) * pageNum;
      //get part of subTask
      List<?> subParalleParams = paralleParam.subList(i * pageNum, 
          toIndex > num ? num : toIndex);
        
      // subList returns views of paralleParam, so that list must not change in size while subtasks
      // run.
      SubParallelTask<T> task = new SubParallelTask<T>(taskProcess,
          params, subParalleParams);

      //add sub task
      subtaksList.add(task);
      //fork subtask
      task.fork();
    }
    //joint
    List<T> rspList = null;
    List<T> result = new ArrayList<>(subtaksList.size());
    // Joining in fork order keeps results in input order. Pages with a null result are skipped,
    // not failed.
    for (SubParallelTask<T> subtask : subtaksList) {
      ParallelTaskResult<T> rsp = subtask.join();
      // when return result will be is null[join return will be null]
      if (rsp == null || rsp.getRsp() == null) {
        continue;
      }
      rspList = rsp.getRsp();
      result.addAll(rspList);
    }
        
    ParallelTaskResult<T> qResult = new ParallelTaskResult<T>();
    qResult.setRsp(result);
        
    return qResult;
  }
}
