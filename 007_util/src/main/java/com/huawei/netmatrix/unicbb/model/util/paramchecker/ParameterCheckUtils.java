package com.huawei.netmatrix.unicbb.model.util.paramchecker;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 参数校验工具
 */
public final class ParameterCheckUtils {

    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fffa-zA-Z0-9-_:/ ]{1,200}$");

    /**
     * 描述：单个非空白字符，或最多255个字符、首尾不为空格且中间仅允许空格作为空白字符
     */
    private static final Pattern DESC_PATTERN = Pattern.compile("(^\\S?$)|(^\\S[\\S ]{0,253}\\S$)");

    private static final String DDT_ILLEGAL_PREFIX = "=";

    private static final int NAME_MAX_LEN = 200;

    /**
     * Each character is a forbidden first character; the Java escape makes the backslash one of
     * them, six in all.
     */
    private static final String CSV_INJECTION_CHARS = "=+-&\\@";

    private ParameterCheckUtils() {
    }

    /**
     * 校验名称，字母、数字、汉字及-_:/空格组成
     *
     * @param name 待校验
     * @return <ul>
     * <li>true: 符合</li>
     * <li>false: 不符合</li>
     * </ul>
     */
    public static boolean isName(String name) {
        if (StringUtils.isEmpty(name)) {
            return false;
        }

        // Matching runs on the trimmed value, so surrounding tabs or newlines are ignored and a
        // blank-only name fails the 1-200 length.
        return NAME_PATTERN.matcher(name.trim()).matches();
    }

    /**
     * 校验描述是否合法
     *
     * @param description 待校验
     * @return <ul>
     * <li>true: 符合</li>
     * <li>false: 不符合</li>
     * </ul>
     */
    public static boolean isValidDescription(String description) {
        if (StringUtils.isEmpty(description)) {
            // A null or empty description counts as valid.
            return true;
        }

        // Checked separately because the pattern itself would accept a leading '='.
        if (description.startsWith(DDT_ILLEGAL_PREFIX)) {
            return false;
        }

        return DESC_PATTERN.matcher(description).matches();
    }

    /**
     * 校验uuid列表合法性
     *
     * @param uuidList uuid列表
     * @return <ul>
     * <li>true: 合法</li>
     * <li>false: 不合法</li>
     * </ul>
     */
    public static boolean isValidUuidList(List<String> uuidList) {
        // A null or empty list is invalid, and one bad or null entry rejects the whole list.
        if (CollectionUtils.isEmpty(uuidList)) {
            return false;
        }

        for (String uuid : uuidList) {
            if (!UuidChecker.isUuid(uuid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验名称
     *
     * @param name 名称
     * @return <ul>
     * <li>true: 合法</li>
     * <li>false: 不合法</li>
     * </ul>
     */
    public static boolean isNameValid(String name) {
        // This check is looser than isName: there is no character set, only length, edge spaces,
        // tabs and a leading '='.
        return !StringUtils.isEmpty(name)
                && name.length() <= NAME_MAX_LEN
                && !name.startsWith(" ")
                && !name.endsWith(" ")
                && !name.contains("\t")
                // 以公式符号开头，会导致DDT解析报错
                && !name.startsWith(DDT_ILLEGAL_PREFIX);
    }

    /**
     * 校验是否为有效的csv字段
     * @param csvField csv字段
     * @return {@code true} 有效
     * {@code false} 无效
     */
    public static boolean isValidCsvField(String csvField) {
        if (StringUtils.isEmpty(csvField)) {
            return true;
        }
        // Only the first character is checked, so "a=b" passes while "-1" fails.
        for (char ch : CSV_INJECTION_CHARS.toCharArray()) {
            if (csvField.startsWith(Character.toString(ch))) {
                return false;
            }
        }
        return true;
    }
}
