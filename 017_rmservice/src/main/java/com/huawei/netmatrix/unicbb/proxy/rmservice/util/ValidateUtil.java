package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.LogicalTerminationPointDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.model.util.paramchecker.UuidChecker;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Stateless static checks that log each failure and throw ParamCheckException or BadParamException
 * instead of returning a result, except for the boolean checks.
 */
public final class ValidateUtil {

    /**
     * 单次批删限制
     */
    public static final int MAX_NUM_40 = 40;

    /**
     * 单次批创MTP/Site/POP限制
     */
    public static final int MAX_NUM_400 = 400;

    /**
     * 单次批创link/PTP限制
     */
    public static final int MAX_NUM_1000 = 1000;

    private static final Logger LOGGER = LoggerFactory.getLogger(ValidateUtil.class);

    /**
     * Instantiates a new validate util.
     */
    private ValidateUtil() {

    }

    /**
     * 入参非空校验.
     *
     * @param object 待判断参数
     * @param name 待判断参数名称
     * @throws ServiceException when obj is null
     */
    public static void assertNotNull(Object object, String name) throws ServiceException {
        if (object == null) {
            String errorMsg = MessageFormat.format("{0} can't be null.", name);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(name, errorMsg);
        }
    }

    /**
     * 入参非空校验.
     *
     * @param str 待判断参数
     * @param name 待判断参数名称
     * @throws ServiceException if is null or empty.
     */
    public static void assertNotEmpty(String str, String name) throws ServiceException {
        // hasLength only rejects null and "", so a whitespace-only string such as " " passes.
        if (!StringUtils.hasLength(str)) {
            String errorMsg = MessageFormat.format("{0} is null or empty.", name);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(name, errorMsg);
        }
    }

    /**
     * String List参数非空校验.
     *
     * @param list the list
     * @param name the name
     * @throws ServiceException the service exception
     */
    public static void asserNotEmpty(List<String> list, String name) throws ServiceException {
        // The list itself is checked first. Each element is then checked, and the first empty
        // element is reported under the list's name.
        if (CollectionUtils.isEmpty(list)) {
            String errorMsg = MessageFormat.format("{0} is null or empty", name);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(name, errorMsg);
        }
        for (String appId : list) {
            assertNotEmpty(appId, name);
        }
    }

    /**
     * 参数是否为List校验.
     *
     * @param list the list
     * @param name the name
     * @throws ServiceException if is not list.
     */
    public static void assertNotList(Object list, String name) throws ServiceException {
        // A null argument also fails here, because instanceof is false for null.
        if (!(list instanceof List)) {
            String errorMsg = MessageFormat.format("{0} is not list.", name);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(name, errorMsg);
        }
    }

    /**
     * Uuid校验.
     *
     * @param uuid the uuid
     * @throws ServiceException if is not uuid format.
     */
    public static void checkUuid(String uuid) throws ServiceException {
        UuidChecker.assertUUID(uuid, "uuid");
    }

    /**
     * Uuid List校验.
     *
     * @param uuids the uuids
     * @throws ServiceException if is not uuid format.
     */
    public static void checkUuids(List<String> uuids) throws ServiceException {
        UuidChecker.assertUUIDs(uuids, "uuid");
    }

    /**
     * TenantID 校验
     * 
     * @param tenantId the tenantId
     * @throws ServiceException if is not uuid format.
     */
    public static void checkTenantID(String tenantId) throws ServiceException {
        UuidChecker.assertUUID(tenantId, "tenantId");
    }

    /**
     * 查询条件校验: 参数map非空, 且包含非空的key对应值.
     *
     * @param condition the query parameter map
     * @param key the key
     * @throws ServiceException if the map is null or the key is missing or empty.
     */
    public static void checkConditionValid(Map<String, String[]> condition, String key) throws ServiceException {
        // The null-map case throws without logging, unlike the checks below.
        if (null == condition) {
            String errorMsg = "Parameter map is null.";
            throw new ParamCheckException(key, errorMsg);
        }
        if (!condition.containsKey(key)) {
            String errorMsg = MessageFormat.format("Check query parameter error, parameter {0} does not exist.", key);
            LOGGER.error(errorMsg);
            throw new ParamCheckException(key, errorMsg);
        }
        String[] value = condition.get(key);
        // A key mapped to null or to a zero-length array fails. An array holding only empty
        // strings still passes, because elements are not inspected.
        if (null != value && 0 != value.length) {
            return;
        }
        String errorMsg = MessageFormat.format("Check query parameter error, parameter {0} is empty.", key);
        LOGGER.error(errorMsg);
        throw new ParamCheckException(key, errorMsg);
    }

    /**
     * ResType校验
     *
     * @param resType the resource type
     * @return whether the resource type is legal
     * @throws ServiceException the service exception
     */
    public static boolean checkResType(String resType) throws ServiceException {
        // Matching is exact and case-sensitive, so "Site" is rejected. resType must be non-null,
        // since equals is called on it.
        final String[] RES_TYPES =
            {"topologicallink", "managedelement", "networkcontroldomain", "terminationpoint", "site", "pop",
                "forwardingdomain"};
        // 资源类型是否合法
        boolean isTypeLegal = false;
        for (String oneType : RES_TYPES) {
            if (resType.equals(oneType)) {
                isTypeLegal = true;
                break;
            }
        }
        return isTypeLegal;
    }

    /**
     * 长整形入参判空及合法性判断(必须大于0).
     *
     * @param para 待判断参数
     * @return whether the parameter is non-null and greater than 0
     */
    public static boolean checkLongPara(Long para) {
        // 必须大于0
        return null != para && para > 0;
    }

    /**
     * getStringValueByPara.
     *
     * @param para 传入值
     * @param defaultValue 默认值
     * @return 返回值
     */
    public static String getStringValueByPara(String para, String defaultValue) {
        String value = para;
        // Only null is replaced; an empty string is returned as given.
        if (para == null) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Limits are inclusive: with isDelete a count of 40 passes and 41 throws. Delete requests get
     * the 40 limit whatever the type, so the type checks below run only for non-delete calls. Zero
     * or negative counts are never rejected.
     */
    public static void checkCapability(int iResourceNum, boolean isDelete, Class<?> type) throws ServiceException {
        // 删除接口校验
        if (isDelete) {
            if (iResourceNum > MAX_NUM_40) {
                String errorMsg =
                    MessageFormat.format("Batch delete object size exceeds maximum value {0}.", MAX_NUM_40);
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            } else {
                return;
            }

        }
        // TL、PTP校验
        if (LogicalTerminationPointDO.class == type || TopologicalLinkDO.class == type) {
            if (iResourceNum > MAX_NUM_1000) {
                // MessageFormat formats the number with locale grouping, so this message may read
                // "1,000" rather than "1000".
                String errorMsg =
                    MessageFormat.format("Batch operate object size exceeds maximum value {0}.", MAX_NUM_1000);
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
            // MTP、POP、SITE校验
        } else {
            if (iResourceNum > MAX_NUM_400) {
                String errorMsg =
                    MessageFormat.format("Batch operate object size exceeds maximum value {0}.", MAX_NUM_400);
                LOGGER.error(errorMsg);
                throw new BadParamException(errorMsg);
            }
        }
    }

}
