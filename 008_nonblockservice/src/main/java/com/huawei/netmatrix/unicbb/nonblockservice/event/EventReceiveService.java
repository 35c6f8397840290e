package com.huawei.netmatrix.unicbb.nonblockservice.event;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.translator.MessageTranslator;

import java.util.List;

/**
 * 事件接收管理器
 *
 * 
 */
public interface EventReceiveService {

    /**
     * 添加事件处理器。建议仅在spring加载配置时调用。
     *
     * @param messageId       消息ID, 即监听的具体事件ID
     * @param eventReceiver 消息处理接口
     */
    void addEventReceiver(String messageId, EventReceiver<Event> eventReceiver);

    /**
     * 接收消息，放入队列，后续处理
     *
     * @param event 事件消息
     */
    void receiveEvent(Event event) throws ServiceException;

    /**
     * 返回所有事件ID
     * @return 事件ID集合
     * @throws ServiceException
     */
    List<String> getAllEventId() throws ServiceException;

    /**
     * 根据目标服务getServiceId返回事件接收器
     *
     * @param serviceId 事件目标ID
     * @return EventReceiver 事件接收器
     * @throws ServiceException
     */
    EventReceiver<Event> getEventReceiverById(String serviceId)
        throws ServiceException;


    /**
     * Looks up the message translator registered under the given id. In the implementation here
     * this only reads the translator map filled through its setter, and an unknown id yields null.
     */
    MessageTranslator getTranslatorById(String serviceId);

    /**
     * msg that exists in the eventQueue cannot exceed the soft value of the memory
     * too much memory can be used to store messages;
     */
    boolean isWaitingQueueFull();

    /**
     * 是否接收新的任务
     * 
     * @return boolean
     */
    boolean isAllowReceiveEvent();
}
