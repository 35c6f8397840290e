/*
 * Offers two separate UUID checks. isUuid returns a boolean against a strict lowercase 8-4-4-4-12
 * hex pattern. The assertUUID family applies a looser rule (letters, digits, hyphen and
 * underscore, 1 to 36 characters) and throws ParamCheckException when it fails. The list variants
 * assert each element in order and stop at the first invalid one.
 */
package com.huawei.netmatrix.unicbb.model.util.paramchecker;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * UUID检验工具
 */
public final class UuidChecker {

    /**
     * Only lowercase hex passes, so an all-uppercase UUID string is rejected; the groups add up to
     * 8+4+4+4+12 hex digits plus four hyphens, 36 characters in all.
     */
    private static final String UUID_REGXP = "^(([a-f0-9]{8}-){1})(([a-f0-9]{4}-){3})(([a-f0-9]{12}){1})$";

    private UuidChecker() {
    }

    /**
     * 对uuid进行检验
     *
     * @param uuid 唯一标识
     * @return <ul>
     * <li>true: 被检测字符符合uuid</li>
     * <li>false: 被检测字符不符合uuid</li>
     * </ul>
     */
    public static boolean isUuid(String uuid) {
        if (StringUtils.isEmpty(uuid)) {
            return false;
        }
        return isMatch(uuid, UUID_REGXP);
    }

    /**
     * 根据正则表达式判断value是否匹配
     *
     * @param value     value
     * @param regExp    正则表达式
     * @return <ul>
     * <li>true: 匹配</li>
     * <li>false: 不匹配</li>
     * </ul>
     */
    private static boolean isMatch(String value, String regExp) {
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(value);
        return matcher.matches();
    }

    /**
     * 校验uuid，不合法时抛出参数校验异常
     *
     * @param uuid      唯一标识
     * @param paramName 参数名
     * @throws ServiceException 校验不通过
     */
    public static void assertUUID(String uuid, String paramName) throws ServiceException {
        if (!validate(uuid)) {
            // The message holds the parameter name followed by the rejected value in parentheses,
            // e.g. id(abc!).
            throw new ParamCheckException(paramName + "(" + uuid + ")");
        }
    }

    public static void assertUUID(String uuid) throws ServiceException {
        assertUUID(uuid, "");
    }

    public static void assertUUIDs(List<String> uuids) throws ServiceException {
        assertUUIDs(uuids, "");
    }

    public static void assertUUIDs(List<String> uuids, String paramName) throws ServiceException {
        for (String uuid : uuids) {
            assertUUID(uuid, paramName);
        }
    }

    private static boolean validate(String uuid) {
        if (null == uuid) {
            return false;
        }
        // Unlike isUuid, this accepts values such as abc_123 that are not in UUID form.
        return uuid.matches("[a-zA-Z0-9\\-\\_]{1,36}");
    }
}
