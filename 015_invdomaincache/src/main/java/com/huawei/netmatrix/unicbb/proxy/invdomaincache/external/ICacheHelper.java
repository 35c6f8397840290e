package com.huawei.netmatrix.unicbb.proxy.invdomaincache.external;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import javax.validation.constraints.NotNull;

/**
 * 缓存辅助类
 *
 */
public interface ICacheHelper {
    /**
     * 初始化数据库表
     *
     * @param dbName 组件数据库名
     * @return 成功返回0，失败返回其它值
     */
    int initDBCache(String dbName) throws ServiceException;

    /**
     * 注册更新事件通知
     *
     * @param resMessageHandler 资源组消息处理接口
     */
    @NotNull
    void regGroupMessageHandler(IResMessageHandler resMessageHandler);

}
