/*
 * Fetches current alarms from the remote fault service in two steps. First,
 * queryAlarmCsnsByFieldFilters posts the filter as JSON and gets back the matching CSNs. Then
 * batchQueryAlarmBasicRecord hands those CSNs to the shared ParallelTaskExecutor, whose child
 * tasks run ParallelQueryAlarmProcessor. Each child task calls queryAlarmBasicRecordByCsns on this
 * same instance, which issues one GET with its CSNs as repeated query parameters and decodes a
 * JSON list of AlarmMo. Exceptions thrown by RestfulProxy are not caught here, while a response
 * without content yields an empty list or null.
 */
package com.huawei.netmatrix.unicbb.proxy.fmservice.service.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmMo;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.AlarmQueryParam;
import com.huawei.netmatrix.unicbb.proxy.fmservice.model.CsnsQueryResult;
import com.huawei.netmatrix.unicbb.proxy.fmservice.service.CurrentAlarmQueryService;
import com.huawei.netmatrix.unicbb.proxy.fmservice.utils.QueryAlarmUtil;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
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
 * 当前告警查询实现类.[查询当前告警接口]
 *
 */
@Component
public class CurrentAlarmQueryServiceImpl implements CurrentAlarmQueryService {

    /**
     * Passed to the executor together with the CSN list in batchQueryAlarmBasicRecord; the history
     * service uses the same value.
     */
    public static final int ALARM_QUERY_THRESHOLD = 200;
    private static final Logger LOGGER = LoggerFactory.getLogger(CurrentAlarmQueryServiceImpl.class);
    /**
     * Endpoint that takes the JSON filter by POST and answers with a CsnsQueryResult.
     */
    private static final String QUERY_CURRENT_ALARM_CSN_URL = "/rest/fault/v1/current-alarms/csns";
    /**
     * Endpoint read by GET with repeated csns parameters; also the prefix handed to
     * QueryAlarmUtil.
     */
    private static final String QUERY_CURRENT_ALARM_INFO_URL = "/rest/fault/v1/current-alarms";

    /**
     * Spring-injected executor that runs the per-slice detail queries; only
     * batchQueryAlarmBasicRecord uses it.
     */
    @Autowired
    private ParallelTaskExecutor executor;

    /**
     * 根据csn列表查询告警信息.
     *
     * @param csns csns
     * @return 查询结果
     * @throws ServiceException 远程服务异常
     */
    @Override
    public List<AlarmMo> queryAlarmBasicRecordByCsns(List<Integer> csns) throws ServiceException {
        // With csns [7, 9] this gives /rest/fault/v1/current-alarms?csns=7&csns=9; at least one
        // CSN is required, because QueryAlarmUtil strips a trailing '&' that it writes only once
        // per element.
        String url = QueryAlarmUtil.buildQueryAlarmUrl(QUERY_CURRENT_ALARM_INFO_URL, csns);
        // The CSNs travel only in the URL, so the parameters carry no filter body.
        RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes("");
        RestfulResponse restfulResponse = RestfulProxy.get(url, restfulParametes, null);
        // Missing content is logged and mapped to an empty list rather than an exception, so the
        // caller simply sees no alarms for these CSNs.
        if (null == restfulResponse.getResponseContent()) {
            LOGGER.error("{}, respons json is null.", QUERY_CURRENT_ALARM_INFO_URL);
            return Collections.emptyList();
        }
        return JsonUtil.fromJson(restfulResponse.getResponseContent(), new TypeReference<List<AlarmMo>>() {
        });

    }

    /**
     * 多线程批量查询.
     *
     * @param alarmQueryParam alarmQueryParam
     * @return AlarmMo列表
     * @throws ServiceException 远程服务异常
     */
    @Override
    public List<AlarmMo> batchQueryAlarmBasicRecord(AlarmQueryParam alarmQueryParam) throws ServiceException {
        // Filters are resolved to CSNs first; a ServiceException from that call ends the batch
        // before any parallel work starts.
        CsnsQueryResult cnsResult = queryAlarmCsnsByFieldFilters(alarmQueryParam);
        // A null result (response without content) and an empty CSN list both end here with an
        // empty list, which also keeps QueryAlarmUtil from ever receiving an empty list on this
        // path.
        if (null == cnsResult || CollectionUtils.isEmpty(cnsResult.getCsns())) {
            LOGGER.warn("query alarm csns result is empty.");
            return Collections.emptyList();
        }
        // Each call builds a new processor bound to this instance; the trailing null is the extra
        // parameter array, which doChildTask never reads.
        return executor.doQueryParallelByObject(ALARM_QUERY_THRESHOLD, cnsResult.getCsns()
                , new ParallelQueryAlarmProcessor(this), null);
    }

    /**
     * 根据过滤条件查询csns.
     *
     * @param alarmQueryParam alarmQueryParam
     * @return 查询结果
     * @throws ServiceException 远程服务异常
     */
    @Override
    public CsnsQueryResult queryAlarmCsnsByFieldFilters(AlarmQueryParam alarmQueryParam) throws ServiceException {
        // The whole AlarmQueryParam is serialized to JSON and sent as the POST body.
        RestfulParametes restfulParametes = RestfulParametesBuilder.getRestfulParametes(JsonUtil.toJson(alarmQueryParam));
        RestfulResponse restfulResponse = RestfulProxy.post(QUERY_CURRENT_ALARM_CSN_URL, restfulParametes, null);
        if (null == restfulResponse.getResponseContent()) {
            LOGGER.warn("{}, respons json is null.", QUERY_CURRENT_ALARM_CSN_URL);
            // Returns null rather than an empty result; batchQueryAlarmBasicRecord checks for it.
            return null;
        }
        return JsonUtil.fromJson(restfulResponse.getResponseContent(), new TypeReference<CsnsQueryResult>() {
        });
    }

    /**
     * Adapter that lets the executor call back into this service for each slice of CSNs it is
     * given.
     */
    private static class ParallelQueryAlarmProcessor implements ParallelTaskIF<AlarmMo> {

        private static final long serialVersionUID = 4695323315591013972L;

        /**
         * Transient, so serializing the processor drops the service reference and a deserialized
         * copy holds null; only the instance built in batchQueryAlarmBasicRecord can run queries.
         */
        private final transient CurrentAlarmQueryServiceImpl queryService;

        ParallelQueryAlarmProcessor(CurrentAlarmQueryServiceImpl queryService) {
            this.queryService = queryService;
        }

        @Override
        public List<AlarmMo> doChildTask(Object[] params, List<?> subList) throws ServiceException {
            // The slice holds Integer CSNs taken from getCsns(); it is cast back to List<Integer>
            // and fetched with a single GET.
            return queryService.queryAlarmBasicRecordByCsns(CastUtil.castList(subList));
        }

        @Override
        public String getChildTaskFailedInfo() {
            return "ParallelQueryAlarmProcessor execute error.";
        }

        /**
         * Default serialization only; the transient service field is not written.
         */
        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            stream.defaultReadObject();
        }
    }
}
