/*
 * Helpers for TimeConverterUtils that turn request cookies into a TimeFormatInfo and adjust its
 * output. TimeConverterUtils.getTimeFormat first checks with isExistCookies that the context
 * carries cookies, then passes each cookie to setTimeFormatFromCookie, which fills the shared
 * TimeFormatInfo field by field. getDateYearMonth derives its pattern through setFormat, and
 * getDateFormat passes its finished string through parseDateByLang to match the AM and PM markers
 * to the language.
 */
package com.huawei.netmatrix.unicbb.util.date;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.log.LogEscaper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.http.Cookie;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TimeConverterInnerUtil works with TimeFormatInfo to get time related
 * information (timezone, format, delimiter, language) from cookies.
 *
 */
public final class TimeConverterInnerUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(TimeConverterInnerUtil.class);

    private static final String DELIMITER = "delimiter";

    private static final String TIMEZONE = "timezone";

    private static final String FORMAT = "format";

    private static final String USERTIMELANG = "user_time_a_lang";

    /**
     * Length of a date part such as yyyy-MM-dd; setFormat looks only at this many leading
     * characters.
     */
    private static final int DEFAULTLENGTH = 10;

    private static final String EN_US = "en_US";

    private static final String AMEN_US = "AM";

    private static final String PMEN_US = "PM";

    /**
     * AMZH_CN and PMZH_CH are what parseDateByLang puts in place of AM and PM for languages it
     * does not treat as English, and the reverse for English.
     */
    private static final String AMZH_CN = "\u4E0A\u5348";

    private static final String PMZH_CH = "\u4E0B\u5348";

    private TimeConverterInnerUtil() {
    }

    /**
     * Builds a new TimeFormatInfo from the given one and sets a year-month pattern in the same
     * order. With format yyyy-MM-dd HH:mm:ss and delimiter -, the first ten characters end with
     * -dd, giving yyyy-MM; with dd/MM/yyyy HH:mm and delimiter /, they do not, giving MM/yyyy. A
     * format under ten characters is kept as is.
     */
    static TimeFormatInfo setFormat(TimeFormatInfo timeFormat) {
        TimeFormatInfo timeFormatInfo = new TimeFormatInfo(timeFormat);

        String timeformat = timeFormatInfo.getFormat();

        if (StringUtils.isNotEmpty(timeformat) && timeformat.length() >= DEFAULTLENGTH) {
            String format = timeformat.substring(0, DEFAULTLENGTH);
            String delimiter = timeFormatInfo.getDelimiter();
            String newformat = "MM" + delimiter + "yyyy";
            if (format.endsWith(delimiter + "dd")) {
                newformat = "yyyy" + delimiter + "MM";
            }
            timeFormatInfo.setFormat(newformat);
        }
        return timeFormatInfo;
    }

    /**
     * False for a null context, a null request, or a null or empty cookie array.
     */
    static boolean isExistCookies(HttpContext context) {
        return context != null && context.getHttpServletRequest() != null
                && ArrayUtils.isNotEmpty(context.getHttpServletRequest().getCookies());
    }

    /**
     * Names are matched ignoring case, and each cookie sets at most one field, so a later cookie
     * with the same name overwrites an earlier one. The timezone, format and delimiter values are
     * URL-decoded; the language value is used as sent.
     */
    static void setTimeFormatFromCookie(TimeFormatInfo timeFormatInfo, Cookie cookie) {
        if (TIMEZONE.equalsIgnoreCase(cookie.getName())) {
            String clientTimezoneId = getCookieValue(cookie);
            LOGGER.info("clientTimezoneId:{}", LogEscaper.escapeLineFeed(clientTimezoneId));
            timeFormatInfo.setClientTimezoneId(clientTimezoneId);
        }

        if (FORMAT.equalsIgnoreCase(cookie.getName())) {
            String format = getCookieValue(cookie);
            LOGGER.info("format:{}", LogEscaper.escapeLineFeed(format));
            timeFormatInfo.setFormat(format);
        }

        if (DELIMITER.equalsIgnoreCase(cookie.getName())) {
            timeFormatInfo.setDelimiter(getCookieValue(cookie));
        }

        if (USERTIMELANG.equalsIgnoreCase(cookie.getName())) {
            timeFormatInfo.setLang(cookie.getValue());
        }

        // Logged after every cookie, so the whole info is written once per cookie, not once per
        // request.
        LOGGER.info("time format info={}.", JsonUtil.toJson(timeFormatInfo));
    }

    private static String getCookieValue(Cookie cookie) {
        try {
            // Decodes as UTF-8, so yyyy%2FMM%2Fdd becomes yyyy/MM/dd and a plus sign becomes a
            // space.
            return URLDecoder.decode(cookie.getValue(), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException uee) {
            LOGGER.warn("{}.", uee.getClass().getSimpleName());
            // An unsupported encoding or a malformed value yields an empty value instead of an exception.
            return "";
        }
    }

    /**
     * parse date by lang
     * 
     * @param dateStr date string
     * @param lang language
     * @return date string
     */
    static String parseDateByLang(String dateStr, String lang) {
        // An empty or null language leaves the string unchanged.
        if (StringUtils.isEmpty(lang)) {
            return dateStr;
        }
        // The contains check is case-sensitive, so en, en_GB and en_US count as English while
        // EN_GB does not.
        if (EN_US.equalsIgnoreCase(lang) || lang.contains("en")) {
            return dateStr.replace(AMZH_CN, AMEN_US).replace(PMZH_CH, PMEN_US);
        }
        // Replaces AM and PM wherever they occur, so under zh_CN the string 10:00 AM becomes 10:00
        // followed by AMZH_CN.
        return dateStr.replace(AMEN_US, AMZH_CN).replace(PMEN_US, PMZH_CH);
    }

}
