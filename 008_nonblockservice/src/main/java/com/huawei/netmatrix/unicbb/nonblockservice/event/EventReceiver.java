package com.huawei.netmatrix.unicbb.nonblockservice.event;

import org.springframework.context.ApplicationListener;

/**
 * 事件接收器接口
 *
 * 
 */
public interface EventReceiver<E extends Event> extends ApplicationListener<E> {


    /**
     * 获取监听器名称
     *
     * @return 监听器名称
     */
    String getHandlerName();

}
