package com.huawei.netmatrix.unicbb.proxy.rmservice.asyn.executor;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.request.QueryRelationResponse;

import java.util.List;
import java.util.Map;

/**
 * 关联关系查询接口
 */
public interface RelationAsynQry {
    /**
     * 根据destId集合获取关系关系映射Map
     *
     * @param destIds 目的id列表
     * @return 返回目的id和源id关系映射的Map
     * @throws ServiceException 服务异常
     */
    Map<String, String> getDestId2SrcIdMap(List<String> destIds) throws ServiceException;

    /**
     * 根据destIds获取关联关系列表
     *
     * @param destIds 目的id列表
     * @return QueryRelationResponse
     * @throws ServiceException 服务异常
     */
    List<QueryRelationResponse> getRelationListByDestIds(List<String> destIds) throws ServiceException;
}
