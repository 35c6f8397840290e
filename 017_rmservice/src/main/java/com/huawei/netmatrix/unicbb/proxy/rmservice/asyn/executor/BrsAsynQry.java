package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Brs 并发查询接口
 */
public interface BrsAsynQry<T> {
    /**
     * 根据条件信息列表，查询mo返回列表
     *
     * @param filterList 过滤条件数组
     * @return mo列表
     */
    List<T> getMOList(List<Condition> filterList) throws ServiceException;

    /**
     * 根据id列表，查询mo返回列表
     *
     * @param uuIds id列表
     * @return mo列表
     */
    List<T> getMOListByIds(Collection<String> uuIds) throws ServiceException;

    /**
     * 根据id列表，查询mo返回Map
     *
     * @param uuIds id列表
     * @return mo列表
     */
    Map<String, T> getMOMapByIds(Collection<String> uuIds) throws ServiceException;

    /**
     * 根据过滤条件分页并发查询mo返回列表
     *
     * @param filter 过滤条件
     * @return mo列表
     */
    List<T> getMOListByPage(Condition filter) throws ServiceException;

    /**
     * 根据Map组装请求参数并执行查询操作
     *
     * @param filterMaps 参数MAP
     * @param filter     过滤条件
     * @return mo结果数据列表
     */
    List<T> getMOListByMapFilter(Map<String, String> filterMaps, Condition filter) throws ServiceException;
}
