package com.huawei.netmatrix.unicbb.util.date;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.sys.util.time.DateTimeFormat;
import com.huawei.cloudsop.sys.util.time.FormatException;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import javax.servlet.http.Cookie;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TimeConverterUtils provides interface to get time string in accordance with
 * TimeFormatInfo includes TIMEMODE/TIMEZONE/FORMAT/DELIMITER. Default format is
 * {@value #DEFAULTFORMAT}, default date format is {@value #DEFAULTYMD}, default
 * year-month format is {@value #DEFAULTYM}, default delimiter is {@value #DEFAULTYDELIMITER}
 *
 */
public final class TimeConverterUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(TimeConverterUtils.class);

    private static final String TIMEMODE = "timemode";

    private static final String DEFAULTFORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String DEFAULTYMD = "yyyy-MM-dd";

    private static final String DEFAULTYM = "yyyy-MM";

    private static final String DEFAULTYDELIMITER = "-";

    private static final int DEFAULTLENGTH = 10;

    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance. It formats in
     * the JVM default time zone.
     */
    private static final ThreadLocal<DateFormat> THREAD_LOCAL_FORMAT = ThreadLocal
            .withInitial(() -> new SimpleDateFormat(DEFAULTFORMAT, Locale.ENGLISH));

    private static final int THOUSAND = 1000;

    private TimeConverterUtils() {
    }

    /**
     * Convert a time to YYYY-MM-dd HH:mm:ss format.
     * 
     * @param time Time in seconds.
     * @return Formatted time string.
     * @throws ServiceException ServiceException
     */
    public static String timeLongToStr(Long time) throws ServiceException {
        if (Objects.isNull(time)) {
            LOGGER.info("timeStrToLong return null as time is null");
            return null;
        }
        // The input is in seconds and is scaled to milliseconds. Example: 60 formats as one minute
        // after the epoch in the default zone.
        return THREAD_LOCAL_FORMAT.get().format(new Date(time * THOUSAND));
    }

    /**
     * Convert a time string to time in seconds. time string format
     * supports only YYYY-MM-dd HH:mm:ss
     * 
     * @param time Time string to be converted.
     * @return Time in seconds.
     */
    public static Long timeStrToMilliSecond(String time) {
        if (Objects.isNull(time)) {
            LOGGER.info("timeStrToLong return null as time is null");
            return null;
        }
        // An unparsable string gives null rather than an exception. Text after a matching prefix
        // is ignored.
        Date date = THREAD_LOCAL_FORMAT.get().parse(time, new ParsePosition(0));
        if (date == null) {
            LOGGER.error("timeStrToLong date is null.");
            return null;
        }
        // Returns whole seconds; integer division drops the milliseconds. Example: 1500 ms gives
        // 1.
        return date.getTime() / THOUSAND;
    }

    /**
     * get date in desc format
     * 
     * @param timeInMillis time in Date().getTime() format.
     * @param timeFormat time format
     * @return formatted date string
     */
    public static String getDateFormat(Long timeInMillis, TimeFormatInfo timeFormat) {
        // A null time gives an empty string. A null format uses the default pattern in the JVM
        // default zone.
        if (timeInMillis == null) {
            return "";
        }
        if (timeFormat == null) {
            return new SimpleDateFormat(DEFAULTFORMAT, Locale.ENGLISH).format(new Date(timeInMillis));
        }
        String ptn = timeFormat.getFormat();
        if (StringUtils.isEmpty(ptn)) {
            ptn = DEFAULTFORMAT;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(ptn, Locale.ENGLISH);

        String lang = timeFormat.getLang();
        if (StringUtils.isNotEmpty(lang)) {
            sdf = new SimpleDateFormat(ptn, new Locale(lang));
        }
        // The DST check uses the client zone when one is given, otherwise the JVM default zone.
        TimeZone timeZone = TimeZone.getDefault();

        String clientZoneID = timeFormat.getClientTimezoneId();
        if (StringUtils.isNotEmpty(clientZoneID)) {
            timeZone = TimeZone.getTimeZone(clientZoneID);
            sdf.setTimeZone(timeZone);
        }
        Date date = new Date(timeInMillis);
        StringBuilder result = new StringBuilder(sdf.format(date));
        // The suffix is added only for patterns longer than 10 characters, i.e. ones that include
        // a time part. Example: "yyyy-MM-dd" never gets " DST".
        if (timeZone.inDaylightTime(date) && ptn.length() > DEFAULTLENGTH) {
            result.append(" DST");
        }

        // The AM/PM markers are adjusted to the language after formatting.
        return TimeConverterInnerUtil.parseDateByLang(result.toString(), lang);
    }

    /**
     * Convert a time in Date().getTime() format to yyyy-mm-dd or other format. Year
     * month days order, and delimiter can be given by TimeFormatInfo.
     * 
     * @param timeInMillis Time in Date().getTime() format.
     * @param timeFormat time format
     * @return formatted date string
     */
    public static String getDateYearMonthDay(Long timeInMillis, TimeFormatInfo timeFormat) {
        TimeFormatInfo timeFormatInfo = new TimeFormatInfo(DEFAULTYDELIMITER, DEFAULTYMD);

        if (timeFormat != null) {
            timeFormatInfo = new TimeFormatInfo(timeFormat);
            String timeformat = timeFormatInfo.getFormat();

            // Keeps only the date part. Example: "yyyy/MM/dd HH:mm:ss" becomes "yyyy/MM/dd".
            if (StringUtils.isNotEmpty(timeformat) && timeformat.length() > DEFAULTLENGTH) {
                timeFormatInfo.setFormat(timeformat.substring(0, DEFAULTLENGTH));
            }
        }
        // The suffix is stripped because an empty format falls back to the full default pattern,
        // which can still receive " DST".
        return getDateFormat(timeInMillis, timeFormatInfo).replace(" DST", "");
    }

    /**
     * Convert a time in Date().getTime() format to yyyy-MM or MM-yyyy format.
     * The order follows the format given by TimeFormatInfo, and so does the delimiter.
     * 
     * @param timeInMillis Time in Date().getTime() format.
     * @param timeFormat time format
     * @return formatted date string
     */
    public static String getDateYearMonth(Long timeInMillis, TimeFormatInfo timeFormat) {
        TimeFormatInfo timeFormatInfo = new TimeFormatInfo(DEFAULTYDELIMITER, DEFAULTYM);

        if (timeFormat != null) {
            timeFormatInfo = TimeConverterInnerUtil.setFormat(timeFormat);
        }

        return getDateFormat(timeInMillis, timeFormatInfo).replace(" DST", "");
    }

    /**
     * Get time string in format of the http context.
     * 
     * @param timeInMillis Time in long format.
     * @param context Provide user information including user cookies.
     * @return Time string.
     */
    public static String getDateFormatByHttpContext(Long timeInMillis, HttpContext context) {
        // Missing input formats the current moment, not the given time.
        if (Objects.isNull(timeInMillis) || Objects.isNull(context)) {
            LOGGER.error("timeInMillis or context is null.");
            return new SimpleDateFormat(DEFAULTFORMAT, Locale.ENGLISH).format(new Date());
        }

        try {
            // DateTimeFormat is used only when the request carries cookies. Otherwise, or if it
            // fails, the default pattern in the JVM zone is used.
            if (Objects.nonNull(context.getHttpServletRequest()) && Objects.nonNull(context.getHttpServletRequest()
                .getCookies())) {
                final DateTimeFormat dateTimeFormat = DateTimeFormat
                    .fromHttpRequest(context.getHttpServletRequest());
                return dateTimeFormat.formatUTC(timeInMillis);
            }
        } catch (FormatException fe) {
            LOGGER.error("DateTimeFormat.fromHttpRequest failed.");
        }
        return new SimpleDateFormat(DEFAULTFORMAT, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * Get time format information from http context.
     * 
     * @param context user http information.
     * @return Time format information.
     */
    public static TimeFormatInfo getTimeFormat(HttpContext context) {
        // Returns null, not an empty TimeFormatInfo, when there are no cookies.
        if (!TimeConverterInnerUtil.isExistCookies(context)) {
            return null;
        }

        Cookie[] cookies = context.getHttpServletRequest().getCookies();

        String timeMode = null;
        TimeFormatInfo timeFormatInfo = new TimeFormatInfo();

        // When a cookie name repeats, the later cookie overwrites the value from the earlier one.
        for (Cookie cookie : cookies) {
            TimeConverterInnerUtil.setTimeFormatFromCookie(timeFormatInfo, cookie);
            if (TIMEMODE.equalsIgnoreCase(cookie.getName())) {
                timeMode = cookie.getValue();
            }
        }

        // If timemode is missing or "server", the client zone is dropped so formatting uses the
        // server's default zone.
        if (StringUtils.isEmpty(timeMode) || "server".equalsIgnoreCase(timeMode)) {
            timeFormatInfo.setClientTimezoneId(null);
        }
        return timeFormatInfo;
    }
}
