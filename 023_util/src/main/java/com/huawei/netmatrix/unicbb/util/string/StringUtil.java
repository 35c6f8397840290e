/*
 * Wraps a string in the given quote mark, adding it only on each side that lacks it; null or empty
 * input comes back unchanged.
 */
package com.huawei.netmatrix.unicbb.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串辅助类，提供特殊字符串转换功能
 * 
 */
public final class StringUtil
{
    public static final String DOUBLE_QUOTE = "\"";

    public static final String SINGLE_QUOTE = "'";

    private StringUtil()
    {
    }

    /**
     * 为字符串添加指定引号内容.当已经使用引号包围时将直接返回
     * 
     * @param inputStr 输入字符串
     * @param quote 引号类型，使用本类中声明的引号类型
     * @return 使用quote引用包围的字符串内容
     */
    public static String wrapQuote(String inputStr, String quote)
    {
        if (StringUtils.isEmpty(inputStr))
        {
            return inputStr;
        }

        String result = inputStr;
        // Each end is checked on its own: with quote "\"", abc becomes "abc", "abc becomes "abc",
        // and "abc" stays as it is.
        if (!inputStr.startsWith(quote))
        {
            result = quote + inputStr;
        }
        if (!result.endsWith(quote))
        {
            result += quote;
        }
        return result;
    }
}
