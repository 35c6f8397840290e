/*
 * ICacheHelper implementation that writes into two process-wide singletons. initDBCache stores the
 * database name in DBConfig, and regGroupMessageHandler stores the handler in AsyncUtil. A second
 * call of either method replaces the earlier value.
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.impl;

import com.huawei.netmatrix.unicbb.proxy.invdomaincache.async.AsyncUtil;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ICacheHelper;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.IResMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.util.DBConfig;

import javax.validation.constraints.NotNull;

/**
 * 资源组缓存辅助类
 *
 */
public class GroupCacheHelper implements ICacheHelper {
    /**
     * 初始化组件数据库
     *
     * @param dbName 组件数据库名
     * @return 成功返回0，失败返回其它值
     */
    @Override
    public int initDBCache(String dbName) {
        // dbName is stored without any check, and the method always returns 0, which means
        // success.
        DBConfig.getInstance().setDbName(dbName);
        return 0;
    }

    /**
     * 注册更新事件通知
     *
     * @param resMessageHandler 资源组消息处理接口
     */
    @NotNull
    @Override
    public void regGroupMessageHandler(IResMessageHandler resMessageHandler) {
        // Once this runs with a non-null handler, AsyncUtil stops dropping notifications and
        // starts submitting them to the executor.
        AsyncUtil.getInstance().setGroupMessageHandler(resMessageHandler);
    }

}
