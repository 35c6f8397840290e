package com.huawei.netmatrix.unicbb.util.thread;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.Serializable;
import java.util.List;

/**
 * 并发任务接口.<br/>
 *
 * @param <T> 结果类型
 */
public interface ParallelTaskIF<T> extends Serializable {

    /**
     * 并发任务处理方法.<br/>
     *
     * @param param1 参数1
     * @param param2 参数2
     * @return 结果
     * @throws ServiceException 服务异常
     */
    public List<T> doChildTask(Object[] param1,List<?> param2) throws ServiceException;

    /**
     * 获取任务失败信息.<br/>
     *
     * @return 失败信息
     */
    public String getChildTaskFailedInfo();
}
