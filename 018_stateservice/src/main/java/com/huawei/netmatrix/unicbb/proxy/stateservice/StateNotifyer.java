/*
 * Pushes object states to the state monitor service. updateStates rewrites each value into its
 * digit form, stamps a missing time, keeps one state per id, then posts the states in chunks split
 * by MAX_SPLIT_NUM from a short-lived thread pool. The chunks' ResultRsp objects are merged: any
 * non-success result fails the whole update and all fail objects are gathered. A chunk that throws
 * a ServiceException or parses to null is reported failed for all its ids, and a task error or
 * interrupt reports every state as failed.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备oper状态类
 *
 */
public final class StateNotifyer {
    public static final String UPDATE_RESULT_SUCCESS = "success";
    public static final String UPDATE_RESULT_FAIL = "fail";

    private static final Logger LOGGER = LoggerFactory.getLogger(StateNotifyer.class);

    private static final String QUERY_STATES_URL = "/rest/statemonitorservice/v1/states";

    private static final int MAX_SPLIT_NUM = 100;

    /**
     * The executor uses an unbounded LinkedBlockingQueue, so it never starts more than these three
     * core threads and further chunks wait in the queue; KEEP_ALIVE_TIME is counted in minutes.
     */
    private static final int CORE_POOL_SIZE = 3;

    private static final int MAXIMUM_POOL_SIZE = 10;

    private static final int KEEP_ALIVE_TIME = 3;

    private StateNotifyer() {
    }

    /**
     * 刷新多个resource对象的状态，isSendToRHM与attrs仅记录日志
     *
     * @param multiObjectState 需刷新的状态集，其中id不能为空
     * @param isSendToRHM      仅记录日志
     * @param attrs            仅记录日志
     * @return 刷新结果集，其中结果为success/fail
     * @throws ServiceException 远端服务异常
     * @deprecated 使用updateStates
     */
    @Deprecated
    public static ResultRsp updateStatesAndSendToRHM(MultiObjectState multiObjectState, boolean isSendToRHM,
                                                     Map<String, Object> attrs) throws ServiceException {
        // The flag and attrs are only written to the debug log; otherwise the call behaves exactly
        // like updateStates.
        LOGGER.debug("updateStatesAndSendToRHM {}:{}", isSendToRHM, attrs);
        return updateStates(multiObjectState);

    }

    /**
     * 刷新多个resource对象的状态
     *
     * @param multiObjectState 需刷新的状态集，其中id不能为空
     * @return 刷新结果集，其中结果为success/fail
     * @throws ServiceException 远端服务异常
     */
    public static ResultRsp updateStates(MultiObjectState multiObjectState) throws ServiceException {
        // Null or empty input is reported as success with no fail list set, and no request is
        // made.
        if (null == multiObjectState || CollectionUtils.isEmpty(multiObjectState.getObjectStates())) {
            LOGGER.warn("updateObjectStates error, object states is empty!");
            ResultRsp resultRsp = new ResultRsp();
            resultRsp.setResult(UPDATE_RESULT_SUCCESS);
            return resultRsp;
        }
        List<OneObjectState> objectStates = multiObjectState.getObjectStates();

        // The caller's objects are changed in place before duplicates are dropped, so the kept
        // state for an id is already converted.
        objectStates.forEach(objectState -> {
            transStateValueToNCE(objectState);
            initStateTimeMillis(objectState);
        });

        LOGGER.warn("updateStates, distinct before size:{}.", objectStates.size());
        // 去重操作
        List<OneObjectState> distinctStates = distinctById(objectStates);
        LOGGER.warn("updateStates, distinct after size:{}.", distinctStates.size());

        return parallelUpdateStates(distinctStates);
    }

    /**
     * A later entry with the same id replaces an earlier one but keeps its position: ids a, b, a
     * give a (the third entry) then b. Null ids collapse into one entry.
     */
    private static List<OneObjectState> distinctById(List<OneObjectState> objectStates) {
        Map<String, OneObjectState> idToStateMap = new LinkedHashMap<>();
        for (OneObjectState state : objectStates) {
            idToStateMap.put(state.getId(), state);
        }
        return new LinkedList<>(idToStateMap.values());
    }

    private static ResultRsp parallelUpdateStates(List<OneObjectState> objectStates) {
        ResultRsp result = new ResultRsp();
        result.setResult(UPDATE_RESULT_SUCCESS);
        result.setFailObject(new ArrayList<>());

        // If splitting yields nothing, no request is sent and success with an empty fail list is
        // returned.
        List<List<OneObjectState>> splitList = ListUtil.splitList(objectStates, MAX_SPLIT_NUM);
        if (CollectionUtils.isEmpty(splitList)) {
            LOGGER.warn("parallelUpdateStates, split list is empty!");
            return result;
        }

        // 多线程调用
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.MINUTES, new LinkedBlockingQueue<>());
        // The executor is created per call and shut down in finally; shutdown does not cancel
        // queued tasks, so after an early return, chunks not yet run are still posted.
        try {
            List<Future<ResultRsp>> futures = new ArrayList<>(splitList.size());
            for (final List<OneObjectState> partition : splitList) {
                Future<ResultRsp> future = executor.submit(() -> sendToStateMonitor(partition));
                futures.add(future);
            }

            // Futures are read in submission order and get blocks until each chunk ends, so the
            // first chunk whose task threw ends the loop while later chunks keep running.
            for (Future<ResultRsp> future : futures) {
                ResultRsp rsp = future.get();

                // A non-success or null result from any chunk fails the whole update, yet every
                // chunk's fail objects are still gathered.
                if (!UPDATE_RESULT_SUCCESS.equals(rsp.getResult())) {
                    result.setResult(UPDATE_RESULT_FAIL);
                }

                if (CollectionUtils.isNotEmpty(rsp.getFailObject())) {
                    result.getFailObject().addAll(rsp.getFailObject());
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            // An interrupt or a task exception discards the partial results and reports every
            // state as failed. An interrupt stays set on the thread.
            LOGGER.error("parallelUpdateStates Exception!", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return getResultRsp(objectStates);
        } finally {
            executor.shutdown();
        }

        return result;
    }

    private static ResultRsp getResultRsp(List<OneObjectState> objectStates) {
        List<FailObject> failObjects = objectStates.stream().map(state -> {
            FailObject failObject = new FailObject();
            failObject.setId(state.getId());
            return failObject;
        }).collect(Collectors.toList());

        ResultRsp rsp = new ResultRsp();
        rsp.setResult(UPDATE_RESULT_FAIL);
        rsp.setFailObject(failObjects);
        return rsp;
    }

    private static ResultRsp sendToStateMonitor(List<OneObjectState> stateList) {
        MultiObjectState multiObjectState = new MultiObjectState();
        multiObjectState.setObjectStates(stateList);

        try {
            RestfulResponse response = RestfulProxy.post(QUERY_STATES_URL, multiObjectState);
            ResultRsp rsp = JsonUtil.fromJson(response.getResponseContent(), ResultRsp.class);
            // A body that parses to null fails every state of this chunk; a RuntimeException is
            // not caught here and surfaces through the future as ExecutionException, failing the
            // whole update.
            return null == rsp ? getResultRsp(stateList) : rsp;
        } catch (ServiceException e) {
            LOGGER.error("sendToStateMonitor Exception!", e);
            return getResultRsp(stateList);
        }
    }

    /**
     * 将超云格式状态值标准化成NCE格式
     *
     * @param oneObjectState 状态对象
     */
    public static void transStateValueToNCE(OneObjectState oneObjectState) {
        if (null == oneObjectState || null == oneObjectState.getStateValue()) {
            return;
        }
        String stateValue = oneObjectState.getStateValue().toLowerCase(Locale.ENGLISH);

        // Case is ignored and both forms map to the digit form: "UP" or "0" become "0", "down" or
        // "1" become "1"; a null object or null value is left untouched.
        if (StateConst.STATE_SUPER_UP.equals(stateValue) || StateConst.STATE_NCE_UP.equals(stateValue)) {
            oneObjectState.setStateValue(StateConst.STATE_NCE_UP);
        } else if (StateConst.STATE_SUPER_DOWN.equals(stateValue) || StateConst.STATE_NCE_DOWN.equals(stateValue)) {
            oneObjectState.setStateValue(StateConst.STATE_NCE_DOWN);
        } else {
            // Any other value, including "unknown", becomes STATE_NCE_UNKNOWN; toUpperCase leaves
            // its digit unchanged.
            oneObjectState.setStateValue(StateConst.STATE_NCE_UNKNOWN.toUpperCase(Locale.ENGLISH));
        }
    }

    private static void initStateTimeMillis(OneObjectState oneObjectState) {
        // A time set by the caller is kept; only zero or negative times take the current clock.
        if (oneObjectState.getTimeMillis() <= 0) {
            oneObjectState.setTimeMillis(System.currentTimeMillis());
        }
    }

}
