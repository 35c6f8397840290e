/*
 * Fetches history alarms from the remote fault service with the same two-step flow as the
 * current-alarm service. The filter is posted to obtain matching CSNs, and those CSNs are then
 * fetched in parallel through ParallelTaskExecutor, each child task issuing one GET via
 * queryAlarmBasicRecordByCsns on this instance. Unlike that service, this one catches the two
 * RestfulProxy exceptions for error and null replies. The detail query wraps them in a new
 * ServiceException naming the endpoint, while the CSN query logs them and rethrows them unchanged.
 * A response that arrives without content still yields an empty list or null.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmQueryParam;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.CsnsQueryResult;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.HistoryAlarmQueryService;
import com.huawei.netmatrix.unicbb.proxy.fmservice.utils.QueryAlarmUtil;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnErrorException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.exception.ServiceReturnNullException;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.RestfulParametesBuilder;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.thread.ParallelTaskIF;
import com.huawei.netmatrix.unicbb.util.thread.forkjoin.ParallelTaskExecutor;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 查询历史告警实现类.
 *
 */
@Component
public class HistoryAlarmQueryServiceImpl implements HistoryAlarmQueryService {

    /**
     * Passed to the executor together with the CSN list in batchQueryAlarmBasicRecord; it has the
     * same value as in the current-alarm service.
     */
    public static final int ALARM_QUERY_THRESHOLD = 200;
    private static final Logger LOGGER = LoggerFactory.getLogger(HistoryAlarmQueryServiceImpl.class);
    /**
     * Endpoint that takes the JSON filter by POST and answers with a CsnsQueryResult.
     */
    private static final String QUERY_HISTORY_ALARM_CSN_URL = "/rest/fault/v1/history-alarms/csns";
    /**
     * Endpoint read by GET with repeated csns parameters; also used as the label in exception
     * messages and logs.
     */
    private static final String QUERY_HISTORY_ALARM_INFO_URL = "/rest/fault/v1/history-alarms";
    @Autowired
    private ParallelTaskExecutor executor;

    /**
     * 根据csn列表查询告警详细信息.
     *
     * @param csns 输入csn列表
     * @return 查询结果
     * @throws ServiceException 网络服务异常
     */
    @Override
    public List<AlarmMo> queryAlarmBasicRecordByCsns(List<Integer> csns) throws ServiceException {
        // For csns [3, 5] the URL becomes /rest/fault/v1/history-alarms?csns=3&csns=5;
        // QueryAlarmUtil needs at least one CSN.
        String url = QueryAlarmUtil.buildQueryAlarmUrl(QUERY_HISTORY_ALARM_INFO_URL, csns);
        RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes("");
        // Declared outside the try so the content check below can read it; both catch blocks
        // throw, so it is assigned whenever execution passes the try.
        RestfulResponse restfulResponse = null;
        try {
            restfulResponse = RestfulProxy.get(url, restfulParametes, null);
        } catch (ServiceReturnErrorException e) {
            LOGGER.error("query current alarm response {}.", e.getErrorMsg());
            throw new ServiceException(QUERY_HISTORY_ALARM_INFO_URL + " : response " + e.getErrorMsg());
        } catch (ServiceReturnNullException e) {
            LOGGER.error("{}, response json is null.", QUERY_HISTORY_ALARM_INFO_URL);
            throw new ServiceException(QUERY_HISTORY_ALARM_INFO_URL + " : response is null");
        }

        // Content missing from a received response is treated as no alarms rather than as an
        // error.
        if (null == restfulResponse.getResponseContent()) {
            LOGGER.error("{}, respons json is null.", QUERY_HISTORY_ALARM_INFO_URL);
            return Collections.emptyList();
        }
        return JsonUtil.fromJson(restfulResponse.getResponseContent(), new TypeReference<List<AlarmMo>>() {
        });

    }

    /**
     * 根据查询条件批量查询告警.
     *
     * @param queryParam 查询条件
     * @return 查询结果
     * @throws ServiceException 远程服务异常
     */
    @Override
    public List<AlarmMo> batchQueryAlarmBasicRecord(AlarmQueryParam queryParam) throws ServiceException {
        // Filters are resolved to CSNs first; any exception that method rethrows ends the batch
        // before parallel work begins.
        CsnsQueryResult cnsResult = queryAlarmCsnsByFieldFilters(queryParam);
        // A null result (no content) or an empty CSN list ends here with an empty list, so no
        // child query is built from an empty CSN list.
        if (null == cnsResult || CollectionUtils.isEmpty(cnsResult.getCsns())) {
            LOGGER.warn("query alarm csns result is empty.");
            return Collections.emptyList();
        }
        // Each call builds a processor bound to this service; the null extra parameter array is
        // never read by doChildTask.
        return executor.doQueryParallelByObject(ALARM_QUERY_THRESHOLD, cnsResult.getCsns()
                , new ParallelQueryAlarmProcessor(this), null);
    }

    /**
     * 根据查询条件查询CSNS列表.
     *
     * @param alarmQueryParam 告警查询条件
     * @return 查询结果
     * @throws ServiceException 远程服务异常
     */
    @Override
    public CsnsQueryResult queryAlarmCsnsByFieldFilters(AlarmQueryParam alarmQueryParam) throws ServiceException {
        // The filter object is sent as the JSON body of the POST.
        RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(alarmQueryParam));
        RestfulResponse restfulResponse = null;
        try {
            restfulResponse = RestfulProxy.post(QUERY_HISTORY_ALARM_CSN_URL, restfulParametes, null);
        } catch (ServiceReturnErrorException e) {
            LOGGER.error("Failed to query csns with AlarmQueryParam : {}.", e.getErrorMsg());
            throw e;
        } catch (ServiceReturnNullException e) {
            LOGGER.error("Failed to query csns with AlarmQueryParam : {}.", JsonUtil.toJson(alarmQueryParam));
            throw e;
        }
        if (null == restfulResponse.getResponseContent()) {
            LOGGER.warn("{}, respons json is null.", QUERY_HISTORY_ALARM_INFO_URL);
            // Null signals a response without content; batchQueryAlarmBasicRecord treats it like
            // an empty CSN list.
            return null;
        }
        return JsonUtil.fromJson(restfulResponse.getResponseContent(), new TypeReference<CsnsQueryResult>() {
        });
    }

    private static class ParallelQueryAlarmProcessor implements ParallelTaskIF<AlarmMo> {

        private static final long serialVersionUID = 4695323315591013972L;

        /**
         * Typed as the service interface and transient, so a deserialized processor holds null;
         * only the instance created in batchQueryAlarmBasicRecord can run queries.
         */
        private final transient HistoryAlarmQueryService queryService;

        ParallelQueryAlarmProcessor(HistoryAlarmQueryService queryService) {
            this.queryService = queryService;
        }

        @Override
        public List<AlarmMo> doChildTask(Object[] params, List<?> subList) throws ServiceException {
            // Each slice of Integer CSNs is cast back to List<Integer> and fetched with one GET,
            // so the wrapped ServiceExceptions from that call surface from the child task.
            return queryService.queryAlarmBasicRecordByCsns(CastUtil.castList(subList));
        }

        @Override
        public String getChildTaskFailedInfo() {
            return "ParallelQueryAlarmProcessor execute error.";
        }

        /**
         * Default serialization; the transient service field is skipped.
         */
        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            stream.defaultReadObject();
        }
    }
}
