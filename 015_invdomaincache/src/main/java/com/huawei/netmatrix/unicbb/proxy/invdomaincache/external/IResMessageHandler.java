package com.huawei.netmatrix.unicbb.proxy.invdomaincache.external;

import java.util.List;

/**
 * 资源组消息处理接口
 *
 */
public interface IResMessageHandler {
    /**
     * 处理资源组消息
     *
     * @param groupId 资源组id
     * @param event   资源组消息事件
     */
    void handleResGroupMessage(long groupId, ResMessageEvent event);

    /**
     * 处理管理资源消息
     *
     * @param resIdList 管理资源id列表
     * @param event     资源组消息事件
     */
    void handleResNeMessage(List<String> resIdList, ResMessageEvent event);
}
