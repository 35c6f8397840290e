/*
 * Reads object states from the state monitor service and returns them with word-form values.
 * queryObjectStates drops empty and repeated ids, sends one GET per block of at most 100 ids with
 * the state type and the comma-joined ids as query parameters, merges the parsed lists, then
 * rewrites each value through convertOperateState. getOperStateMap turns that result into an
 * id-to-value map.
 */
package com.huawei.netmatrix.unicbb.proxy.stateservice;

import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StateMonitorProxy {
    private static final Logger LOGGER = LoggerFactory.getLogger(StateMonitorProxy.class);

    private static final String QUERY_STATES_URL = "/rest/statemonitorservice/v1/states";

    /**
     * Block size for one GET; for example 250 ids become blocks of 100, 100 and 50, so three
     * requests are sent.
     */
    private static final int MAX_SPLIT_NUM = 100;

    private static final String IDS = "ids";

    private static final String STATE_TYPES = "statetypes";

    private static final String SEPARATOR = ",";

    private StateMonitorProxy() {
    }

    /**
     * 根据编码和类型查询相应的状态，返回状态中Id既为传入的资源编码，即相当于key
     *
     * @param stateType 状态类型
     * @param ids       对象编ID列表，为空时返回null
     * @return 返回封装的状态信息，ids为空时返回null
     * @throws ServiceException 配置服务异常
     */
    public static MultiObjectState queryObjectStates(String stateType, List<String> ids) throws ServiceException {
        // Only a null or empty input gives null; a list holding only empty strings passes this
        // check and yields a result with an empty list.
        if (CollectionUtils.isEmpty(ids)) {
            LOGGER.error("queryObjectStates error, ids is empty!");
            return null;
        }

        // 去除为空的以及重复的
        List<String> idList = ids.stream().filter(StringUtils::isNotEmpty).distinct().collect(Collectors.toList());
        List<List<String>> subList = Lists.partition(idList, MAX_SPLIT_NUM);
        List<OneObjectState> objectStates = new ArrayList<>();
        for (List<String> subIDs : subList) {
            MultiObjectState temp = queryObjectStatesInner(stateType, subIDs);
            // A block whose body parses to null or carries no states adds nothing and is not
            // reported, so its ids simply have no entry.
            if (temp == null || CollectionUtils.isEmpty(temp.getObjectStates())) {
                continue;
            }
            objectStates.addAll(temp.getObjectStates());
        }

        // Values are rewritten in place on the parsed objects, so callers always see up, down or
        // unknown.
        translateFromNceToSuper(objectStates);

        MultiObjectState result = new MultiObjectState();
        result.setObjectStates(objectStates);
        return result;
    }

    /**
     * 以小于等于100的个数去请求，根据编码和类型查询相应的状态，返回状态中Id既为传入的资源编码，即相当于key
     *
     * @param stateType 状态类型
     * @param ids       对象编ID列表
     * @return 返回封装的状态信息
     * @throws ServiceException 配置服务异常
     */
    private static MultiObjectState queryObjectStatesInner(String stateType, List<String> ids) throws ServiceException {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(STATE_TYPES, stateType);
        paramMap.put(IDS, StringUtils.join(ids, SEPARATOR));

        RestfulResponse response = RestfulProxy.get(QUERY_STATES_URL, paramMap);
        // Any ServiceException from this call propagates out of queryObjectStates, so blocks
        // already read are discarded.
        return JsonUtil.fromJson(response.getResponseContent(), MultiObjectState.class);
    }

    private static void translateFromNceToSuper(List<OneObjectState> nceState) {
        for (OneObjectState oneObjectState : nceState) {
            oneObjectState.setStateValue(convertOperateState(oneObjectState.getStateValue()));
        }
    }

    /**
     * 转换操作状态值
     *
     * @param operState 操作状态值
     * @return 转换操作状态值
     */
    public static String convertOperateState(String operState) {
        if (StringUtils.isEmpty(operState)) {
            LOGGER.error("operState is empty");
            return StateConst.STATE_UNKNOWN;
        }
        // 当前状态转为小写表示
        String stateValue = operState.toLowerCase(Locale.ENGLISH);
        // Comparison ignores case and accepts either form: "UP" or "0" give up, "Down" or "1" give
        // down, and anything else, including "2", gives unknown; null or empty input also gives
        // unknown.
        if (StateConst.STATE_SUPER_UP.equals(stateValue) || StateConst.STATE_NCE_UP.equals(stateValue)) {
            return StateConst.STATE_SUPER_UP;
        }
        if (StateConst.STATE_SUPER_DOWN.equals(stateValue) || StateConst.STATE_NCE_DOWN.equals(stateValue)) {
            return StateConst.STATE_SUPER_DOWN;
        }
        return StateConst.STATE_UNKNOWN;
    }

    /**
     * 获取状态的Map, key为ID,value为对应的状态
     *
     * @param stateType 状态类型
     * @param ids       对象ID列表
     * @return Map, key为ID,value为对应的状态，为空时返回空Map内容
     * @throws ServiceException 配置服务异常
     */
    public static Map<String, String> getOperStateMap(String stateType, List<String> ids) throws ServiceException {
        // A null from queryObjectStates or an empty list gives a new empty HashMap;
        // Collectors.toMap throws IllegalStateException if the service returns the same id twice,
        // while null values cannot occur because every value has passed convertOperateState.
        return Optional.ofNullable(queryObjectStates(stateType, ids))
            .map(MultiObjectState::getObjectStates)
            .filter(CollectionUtils::isNotEmpty)
            .map(list -> list.stream().collect(Collectors.toMap(OneObjectState::getId, OneObjectState::getStateValue)))
            .orElse(new HashMap<>());
    }
}
