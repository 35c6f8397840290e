/*
 * Queues incoming events on the worker queue it inherits. When a worker runs an event, it
 * dispatches the event to every receiver registered for its id and records time and outcome for
 * each receiver. Receivers live in two maps, one holding a single receiver per id and one holding
 * lists of extra receivers; addEventReceiver chooses which map to use and getReceiverListByEvent
 * merges both at dispatch time. The onErrorProcess and onIgnoreProcess hooks wait one second and
 * re-queue the event until its retry budget of three runs out. isAllowReceiveEvent reports whether
 * the waiting queue is still below 70% of its capacity.
 */
package com.huawei.netmatrix.unicbb.nonblockservice.event;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.nonblockservice.service.StatisticsService;
import com.huawei.netmatrix.unicbb.nonblockservice.statistics.StatisticsBasic;
import com.huawei.netmatrix.unicbb.nonblockservice.translator.MessageTranslator;
import com.huawei.talc.impl.TalcMgr;
import com.huawei.talc.impl.TalcThreadCtxExchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息接收管理器实现类
 * 
 */

public class EventReceiveServiceImpl extends EventServiceBase implements EventReceiveService {

    /**
     * Fraction of queue capacity up to which isAllowReceiveEvent still accepts work; see the
     * example there.
     */
    private static final double QUEUE_SAFE_RATIO = 0.7;
    private static final Logger LOGGER = LoggerFactory.getLogger(EventReceiveServiceImpl.class);

    private static final String SERVICE_NAME = "EventRecv";


    /**
     * 消息接收器Map
     */
    protected Map<String, EventReceiver<Event>> messageReceiveMap = new ConcurrentHashMap<>();

    /**
     * Extra receivers per id beyond the single-map one; each list is a plain ArrayList that
     * addEventReceiver changes in place.
     */
    protected Map<String, List<EventReceiver<Event>>> messageReceiveListMap
        = new ConcurrentHashMap<>();

    /**
     * 消息解析器Map
     */
    protected Map<String, MessageTranslator> messageTranslatorMap = new ConcurrentHashMap<>();


    public EventReceiveServiceImpl() {
        super(SERVICE_NAME);
    }

    public EventReceiveServiceImpl(String serviceName) {
        super(serviceName);
    }

    public EventReceiveServiceImpl(String serviceName, int maxParallelNum) {
        super(serviceName, maxParallelNum);
    }

    public EventReceiveServiceImpl(String serviceName,
        int maxParallelNum, int maxQueueCapacity) {

        super(serviceName, maxParallelNum, maxQueueCapacity);
    }

    public EventReceiveServiceImpl(String serviceName,
        int maxParallelNum, int maxQueueCapacity,
        StatisticsService statisticsService) {

        super(serviceName, maxParallelNum, maxQueueCapacity, statisticsService);
    }



    /**
     * 常驻消息接收器
     *
     * @param eventId       消息ID
     * @param eventReceiver 消息处理器
     */
    @Override
    public void addEventReceiver(String eventId, EventReceiver<Event> eventReceiver) {
        // A null receiver is silently ignored, so nothing is registered for the id.
        if (Objects.isNull(eventReceiver)) {
            return;
        }
        // The very first registration always goes to the single map.
        if (messageReceiveMap.isEmpty() && messageReceiveListMap.isEmpty()) {
            //初始化为空，首次put时直接赋值
            messageReceiveMap.put(eventId, eventReceiver);
        } else if (!messageReceiveMap.isEmpty() && !messageReceiveMap.containsKey(eventId)) {
            //第一个元素不为空，插入单个订阅集合
            messageReceiveMap.put(eventId, eventReceiver);
        } else {
            // Reached when the id already has a single receiver, or when only the list map holds
            // entries. While the list map is empty, a further receiver for an existing id starts
            // a new list there.
            if(messageReceiveListMap.isEmpty()){
                // Only the new receiver goes into the list; the receiver already in the single map
                // stays there and is merged back in at dispatch.
                messageReceiveListMap.put(eventId, new ArrayList<>(Arrays.asList(eventReceiver)));
                return;
            }
            // Once the list map has entries, a new id gets a fresh list and a known id has the
            // receiver appended.
            List<EventReceiver<Event>> eventReceivers = messageReceiveListMap.get(eventId);
            if (Objects.isNull(eventReceivers)) {
                messageReceiveListMap.put(eventId, new ArrayList<>(Arrays.asList(eventReceiver)));
            } else {
                eventReceivers.add(eventReceiver);
            }
        }
    }

    /**
     * 新的消息处理流程， 采用事件通知
     *
     * @param event 事件
     * @throws ServiceException
     */
    @Override
    protected void execute(Event event) throws ServiceException {

        // Sets tracing first so every receiver below runs under the event's trace ids.
        setTalcCtx(event);
        List<EventReceiver<Event>> eventReceiverList = getReceiverListByEvent(event.getId());
        boolean success = true;
        if (CollectionUtils.isEmpty(eventReceiverList)) {
            success = false;
            if (LOGGER.isErrorEnabled()) {
                LOGGER.warn("The event {} not found receiver", event.getId());
            }
        }
        LOGGER.warn("This event {} has {} receiver(s) ", event.getId(),eventReceiverList.size());

        // success is reset for each receiver, so each receiver is counted by its own result.
        // With weights 2 and three receivers where the second fails, that gives success +2,
        // error +2, then the third by its own result.
        for (EventReceiver<Event> eventReceiver : eventReceiverList) {
            success = true;
            long currTime = System.currentTimeMillis();
            try {
                // Receivers are called in merge order: list receivers first, then the single-map
                // one.
                eventReceiver.onApplicationEvent(event);
                LOGGER.warn("Dispatch event {} to receiver handler {}", event.getId(), eventReceiver.getHandlerName());
                if (!event.isSuccess()) {
                    LOGGER.warn("Exception Receiver::{} Execute event {}.", eventReceiver.getHandlerName(), event.getId());
                    success = false;
                }
            } catch (Exception e) {
                success = false;
                LOGGER.error("Event {} execute error. Receiver::{}", event.getId(), eventReceiver.getHandlerName());
                // Rethrowing ends the loop, so later receivers are not called on this attempt,
                // while the finally block still records this receiver as an error. A retry runs
                // every receiver again, including those that already succeeded.
                throw new ServiceException(e);
            } finally {
                if (Objects.nonNull(statisticsService)) {
                    StatisticsBasic statistics = getEventStatistics();
                    // Time cost is measured per receiver, from just before its call until the
                    // finally block runs.
                    statistics.increaseTimeCost(System.currentTimeMillis() - currTime);
                    if (success) {
                        statistics.increaseSuccess(event.getWeights());
                    } else {
                        statistics.increaseError(event.getWeights());
                    }
                }
            }
        }
    }

    private void setTalcCtx(Event event) {
        if(Objects.isNull(event.getTrackerContext())){
            return;
        }
        TalcThreadCtxExchange talcThreadCtxExchange = new TalcThreadCtxExchange();
        // The ids arrive as strings; a non-numeric one makes Long.parseLong throw
        // NumberFormatException before any receiver runs.
        talcThreadCtxExchange.setTraceID(Long.parseLong(event.getTrackerContext().getTraceID()));
        talcThreadCtxExchange.setParentID(Long.parseLong(event.getTrackerContext().getParentID()));
        talcThreadCtxExchange.setSpanID(Long.parseLong(event.getTrackerContext().getSpanID()));
        talcThreadCtxExchange.setSampling(event.getTrackerContext().getSampling());
        talcThreadCtxExchange.setTraceBusiness(event.getTrackerContext().getTraceBusiness());
        // Stores the rebuilt context in the tracing library's thread-local for the current worker
        // thread.
        TalcMgr.getInstance().getThreadLocal().set(talcThreadCtxExchange);
    }

    /**
     * 获取事件对应的receiver
     * @param eventId 事件id
     * @return List<EventReceiver<Event>>
     */
    private List<EventReceiver<Event>> getReceiverListByEvent(String eventId) {

        List<EventReceiver<Event>> result = new ArrayList<>();
        // Matches keys with Objects.equals in a full scan rather than a map lookup.
        messageReceiveListMap.entrySet().forEach(key -> {
            if(Objects.equals(eventId,key.getKey())){
                result.addAll(key.getValue());
            }
        });
        EventReceiver<Event> eventReceiver = messageReceiveMap.get(eventId);
        if(eventReceiver != null){
            // Skips the single-map receiver if the same instance is already in the list, so it is
            // not called twice.
            if(!result.contains(eventReceiver)){
                result.add(eventReceiver);
            }
        }
        return result;
    }


    /**
     * 异常Event的处理
     * 先进行重试，如果重试次数耗尽，则给出错误提示
     * @param event 异常事件
     */
    @Override
    protected void onErrorProcess(Event event){
        // Each call uses up one retry; the counter lives in the event and is shared with
        // onIgnoreProcess.
        boolean needRetry = event.isNeedRetry();

        if (needRetry) {
            LOGGER.warn("onErrorProcess event {}:: try again after 1s.", event.getId());
            try{
                // Blocks the calling thread for one second before the event is re-queued.
                TimeUnit.SECONDS.sleep(1);
            }catch (InterruptedException e){
                // The interrupt status is restored; an interrupted wait still goes on to re-queue
                // the event.
                Thread.currentThread().interrupt();
            }
            // Re-queues through the same addTask path that receiveEvent uses.
            addTask(Collections.singletonList(event));
        } else {
            LOGGER.error("onErrorProcess event {}:: drop it.", event.getId());
        }
    }

    /**
     * 处理忽略执行的事件。将不执行事件时的处理纳入流程，避免任务在主流程中执行
     *
     * @param event 待处理事件
     */
    @Override
    protected void onIgnoreProcess(Event event) {
        // Follows the same retry flow as onErrorProcess and uses the same counter, so the two
        // hooks together allow three retries.
        boolean needRetry = event.isNeedRetry();

        if (needRetry) {
            LOGGER.warn("onIgnoreProcess event {}:: try again after 1s.", event.getId());
            try{
                TimeUnit.SECONDS.sleep(1);
            }catch (InterruptedException e){
                Thread.currentThread().interrupt();
            }
            addTask(Collections.singletonList(event));
        } else {
            LOGGER.error("onIgnoreProcess event {}:: drop it.", event.getId());
        }
    }
    @Override
    public void receiveEvent(Event event) throws ServiceException {
        this.addTask(Collections.singletonList(event));
    }

    @Override
    public List<String> getAllEventId() throws ServiceException {
        // Adds the list-map ids first, then single-map ids not already present, so each id appears
        // once.
        List<String> result = new ArrayList<>(messageReceiveMap.size() + messageReceiveListMap.size());
        if (Objects.nonNull(messageReceiveListMap)) {
            result.addAll(messageReceiveListMap.keySet());
        }

        if (Objects.nonNull(messageReceiveMap)) {
            messageReceiveMap.entrySet().forEach(key -> {
                if(!result.contains(key.getKey())) {
                    result.add(key.getKey());
                }
            });
        }

        return result;
    }

    @Override
    public EventReceiver<Event> getEventReceiverById(String serviceId)
        throws ServiceException {
        // The single-map receiver wins; otherwise the first list entry is returned, and null when
        // neither map has the id.
        if (messageReceiveMap.containsKey(serviceId)) {
            return messageReceiveMap.get(serviceId);
        } else if (!CollectionUtils.isEmpty(messageReceiveListMap.get(serviceId))) {
            return messageReceiveListMap.get(serviceId).get(0);
        }
        return null;
    }


    @Override
    public MessageTranslator getTranslatorById(String businessId) {
        return messageTranslatorMap.get(businessId);
    }

    /**
     * msg that exists in the eventQueue cannot exceed the soft value of the memory
     * too much memory can be used to store messages;
     */
    @Override
    public boolean isAllowReceiveEvent() {
        // With a capacity of 1000, events are allowed while at most 700 are waiting; at 701 this
        // returns false.
        return getWaitingSize() <= getMaxQueueCapacity() * QUEUE_SAFE_RATIO;
    }

    public Map<String, EventReceiver<Event>> getMessageReceiveMap() {
        return messageReceiveMap;
    }

    public void setMessageReceiveMap(Map<String, EventReceiver<Event>> messageReceiveMap) {
        // Replaces the map wholesale, so receivers registered before the call are no longer seen
        // at dispatch.
        this.messageReceiveMap = messageReceiveMap;
    }

    public void setMessageReceiveListMap(
        Map<String, List<EventReceiver<Event>>> messageReceiveListMap) {
        this.messageReceiveListMap = messageReceiveListMap;
    }

    public void setMessageTranslatorMap(
        Map<String, MessageTranslator> messageTranslatorMap) {
        this.messageTranslatorMap = messageTranslatorMap;
    }



}
