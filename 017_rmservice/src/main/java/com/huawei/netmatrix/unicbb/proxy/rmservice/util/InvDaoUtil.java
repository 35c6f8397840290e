/*
 * Shared helpers for inventory DAO code. They decide when marker-based paging should stop, index
 * managed objects by id, build basic query parameters and page results, translate state values
 * between two vocabularies, and bind one part of a JSON request body to a model class. The methods
 * share no state, and the two state translations change the given objects in place.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.common.tokenhelper.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.PageResult;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public final class InvDaoUtil {

    /**
     * NCE state codes are "0", "1" and "2"; the other vocabulary uses "up", "down" and "unknown".
     */
    private static final String STATE_NCE_UP = "0";
    private static final String STATE_SUPER_DOWN = "down";

    private static final String STATE_NCE_DOWN = "1";

    private static final String STATE_UNKNOWN = "unknown";

    private static final String STATE_SUPER_UP = "up";

    private static final String STATE_NCE_UNKNOWN = "2";

    private InvDaoUtil() {

    }

    /**
     * Paging is over when the last response was not truncated or gave no marker, or when enough
     * records have been gathered. Example: truncated true, marker "m1", count 3 and markerNum 5
     * give false, so another page is fetched; count 5 gives true.
     */
    public static boolean isGetMarkerOver(Object isTrucated, String marker, int count, int markerNum) {
        return isFinished(isTrucated, marker) || isMarkNumEnough(count, markerNum);
    }

    private static boolean isMarkNumEnough(int count, int markerNum) {
        // A markerNum of zero or less counts as already enough, so paging stops after the first
        // page.
        return markerNum <= 0 || count >= markerNum;
    }

    private static boolean isFinished(Object isTrucated, String marker) {
        // isTrucated must be a Boolean or null, and null is treated as not truncated. Any other
        // type fails the cast.
        return isTrucated == null || !(boolean) isTrucated || StringUtils.isEmpty(marker);
    }

    /**
     * Returns null when the id is null, absent from the map, or mapped to null. moMap must not be
     * null.
     */
    public static <T extends BaseMO> String getMONameById(String id, Map<String, T> moMap) {
        if (id == null) {
            return null;
        }
        T mo = moMap.get(id);
        if (mo != null) {
            return mo.getName();
        }
        return null;
    }

    /**
     * Returns a new mutable map, even for null or empty input. When ids repeat, the later object
     * replaces the earlier one.
     */
    public static <T extends BaseMO> Map<String, T> getMOMap(List<T> mos) {
        Map<String, T> mosMap = new HashMap<>();
        if (CollectionUtils.isEmpty(mos)) {
            return mosMap;
        }
        for (T mo : mos) {
            mosMap.put(mo.getId(), mo);
        }
        return mosMap;
    }

    /**
     * ConditionUtil.addRecycleFilter reads the "recyelebin" key and then removes it from the map.
     */
    public static Map<String, String> getBasicParamMap(boolean includeRecycleBin, String pageSize) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("limit", pageSize);
        if (includeRecycleBin) {
            paramMap.put("recyelebin", "include");
        }
        return paramMap;
    }

    /**
     * For null mos only the truncation flag and the marker are set, and pageObj and totalNum keep
     * their defaults.
     */
    public static <T> PageResult<T> getResultRsp(List<T> mos, int totalNum, Boolean isTruncated, String marker) {
        PageResult<T> rstMOs = new PageResult<>();
        rstMOs.setTrunk(isTruncated);
        rstMOs.setMarker(marker);
        if (null == mos) {
            return rstMOs;
        }
        rstMOs.setPageObj(mos);
        rstMOs.setTotalNum(totalNum);

        return rstMOs;
    }

    /**
     * mos must not be null. The ids keep the list order, duplicates included.
     */
    public static <T extends BaseMO> List<String> getIdsByMos(List<T> mos) {
        List<String> ids = new ArrayList<>(mos.size());
        for (T mo : mos) {
            ids.add(mo.getId());
        }
        return ids;
    }

    /**
     * Accepts either vocabulary, ignoring case: "0" or "up" becomes "up", "1" or "down" becomes
     * "down", and anything else becomes "unknown". Every state value must be non-null.
     */
    public static void translateFromNceToSuper(List<OneObjectState> nceState) {
        for (OneObjectState oneObjectState : nceState) {
            String stateValue = oneObjectState.getStateValue().toLowerCase(Locale.ENGLISH);
            if (STATE_SUPER_UP.equals(stateValue) || STATE_NCE_UP.equals(stateValue)) {
                oneObjectState.setStateValue(STATE_SUPER_UP);
            } else if (STATE_SUPER_DOWN.equals(stateValue) || STATE_NCE_DOWN.equals(stateValue)) {
                oneObjectState.setStateValue(STATE_SUPER_DOWN);
            } else {
                oneObjectState.setStateValue(STATE_UNKNOWN);
            }
        }
    }

    /**
     * Only the words "up" and "down" are recognised here, so an input already in NCE form, such as
     * "0", becomes "2". Null or empty input is ignored.
     */
    public static void translateFromSuperToNce(MultiObjectState multiObjectState) {
        if (null == multiObjectState || CollectionUtils.isEmpty(multiObjectState.getObjectStates())) {
            return;
        }
        List<OneObjectState> superState = multiObjectState.getObjectStates();
        for (OneObjectState oneObjectState : superState) {
            String stateValue = oneObjectState.getStateValue().toLowerCase(Locale.ENGLISH);
            if (STATE_SUPER_UP.equals(stateValue)) {
                oneObjectState.setStateValue(STATE_NCE_UP);
            } else if (STATE_SUPER_DOWN.equals(stateValue)) {
                oneObjectState.setStateValue(STATE_NCE_DOWN);
            } else {
                oneObjectState.setStateValue(STATE_NCE_UNKNOWN);
            }
        }
    }

    /**
     * Parses the body as a JSON object and takes the value at key. It converts that sub-object to
     * type by marshalling it back to JSON and unmarshalling it as type.
     */
    public static <T> T getDataModelFromReqStr(String requestStr, String key, Class<T> type)
        throws ServiceException {
        ValidateUtil.assertNotEmpty(requestStr, "requestBodyStr");
        Map<String, Object> requestMap;
        try {
            requestMap = CastUtil.castMap(JsonUtil.unMarshal(requestStr, Map.class));
        } catch (IOException e) {
            String errorMsg = "Json unMarshal to Object error.";
            throw new BadParamException(errorMsg);
        }

        Object dataModelObj = requestMap.get(key);
        ValidateUtil.assertNotEmpty(String.valueOf(dataModelObj), key);
        // A missing key yields null, which is rejected here along with any value that is not an
        // object.
        if (!(dataModelObj instanceof Map)) {
            String errorMsg = MessageFormat.format("Request parameter {0} is not map object.", key);
            throw new BadParamException(errorMsg);
        }

        try {
            // The new instance is thrown away. The call only checks that type can be created
            // through an accessible no-argument constructor, and any failure becomes a
            // BadParamException.
            type.newInstance();
        } catch (InstantiationException e) {
            String errorMsg =
                MessageFormat.format("Class {0} newInstance occurs InstantiationException exception.",
                    type.getSimpleName());
            throw new BadParamException(errorMsg);
        } catch (IllegalAccessException e) {
            String errorMsg =
                MessageFormat.format("Class {0} newInstance occurs IllegalAccessException exception.",
                    type.getSimpleName());
            throw new BadParamException(errorMsg);
        }

        try {
            return JsonUtil.unMarshal(JsonUtil.marshal(dataModelObj), type);
        } catch (IOException e) {
            String errorMsg = "Json unMarshal to Object error.";
            throw new BadParamException(errorMsg);
        }
    }
}
