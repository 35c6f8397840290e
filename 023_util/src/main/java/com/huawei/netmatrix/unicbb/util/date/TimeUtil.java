/*
 * Static helpers that convert between epoch seconds, epoch milliseconds, Date values and formatted
 * strings. Each method builds its own Calendar or SimpleDateFormat per call, so nothing is shared
 * between calls. Formatting and parsing use the JVM default locale. Apart from getUTCFormatTime,
 * they also use the default time zone. Parse failures are logged and returned as 0 or false, not
 * thrown.
 */
package com.huawei.netmatrix.unicbb.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("AbbreviationAsWordInName")
public final class TimeUtil {
    public static final String YYYY_MM_DD = "yyyy-MM-dd HH:mm:ss";
    public static final String DD_DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
    public static final String MM_DATE_FORMAT = "MM-dd-yyyy HH:mm:ss";
    private static final Logger LOGGER = LoggerFactory.getLogger(TimeUtil.class);

    private static final int MILLIS = 1000;

    private TimeUtil() {

    }

    /**
     * get curruent time,return seconds
     *
     * @return current time
     */
    public static int getCurrentTime() {
        // Integer division drops the sub-second part before the count is narrowed to whole
        // seconds.
        return (int) (Calendar.getInstance().getTimeInMillis() / 1000);
    }

    /**
     * get curruent time,return milliseconds
     *
     * @return current time
     */
    public static Long getCurrentTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * get time in mins
     *
     * @param date date
     * @return minute of the hour, 0 if date is null
     */
    public static int getTimeMin(Date date) {
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The minute is read in the JVM default time zone.
            return calendar.get(Calendar.MINUTE);
        }
        return 0;
    }

    /**
     * get UTC Format time,return seconds
     *
     * @param formatTime time string
     * @param timePattern  time FORMAT
     * @return parsed time in seconds
     */
    public static int getUTCFormatTime(String formatTime, String timePattern) {
        // A null or empty string yields 0, the same value that a parse failure returns.
        if (StringUtils.isEmpty(formatTime)) {
            return 0;
        }
        Date date;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(timePattern, Locale.getDefault());
            // Parsing in UTC makes the result independent of the server zone: "1970-01-01
            // 00:01:00" with yyyy-MM-dd HH:mm:ss yields 60.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = simpleDateFormat.parse(formatTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return (int) (calendar.getTimeInMillis() / 1000);
        } catch (ParseException e) {
            LOGGER.error("parse time exception : ", e);
            return 0;
        }
    }

    /**
     * timestamp change to Date
     *
     * @param ms seconds
     * @return date
     */
    public static Date transForDate(Integer ms) {
        // Null and negative inputs both map to the epoch.
        if (ms == null || ms < 0) {
            ms = 0;
        }
        // The long literal widens the value before multiplying, so 3,000,000 seconds becomes
        // 3,000,000,000 ms rather than overflowing int.
        long msl = ms * 1000L;
        return new Date(msl);
    }

    /**
     * get Formatter Date
     * @param dateFormat pattern, defaults to yyyy-MM-dd HH:mm:ss when empty
     */
    public static String getFormatterDate(String dateFormat) {
        if (StringUtils.isEmpty(dateFormat)) {
            dateFormat = YYYY_MM_DD;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return formatter.format(new Date());
    }

    public static boolean isPlanTimeValid(Long planTime, int duration) {
        Date now = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(now);
        long nowLong = nowCalendar.getTimeInMillis();
        Date planDate = new Date(planTime);
        Calendar planCalendar = Calendar.getInstance();
        planCalendar.setTime(planDate);
        long planTimeLong = planCalendar.getTimeInMillis();
        Calendar afterTime = Calendar.getInstance();
        afterTime.add(Calendar.SECOND, duration);
        long afterTimeLong = afterTime.getTimeInMillis();
        // A negative duration looks backwards: planTime, in milliseconds, must lie in [now +
        // duration, now]. Otherwise it must lie in [now, now + duration]. With duration 60, a plan
        // 30 s ahead is valid and one 90 s ahead is not.
        if (duration < 0) {
            return afterTimeLong <= planTimeLong && planTimeLong <= nowLong;
        }
        return afterTimeLong >= planTimeLong && planTimeLong >= nowLong;
    }

    public static boolean comparetime(String firsttimeStr, String secondtimeStr, int duration) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date firsttime = sdf.parse(firsttimeStr);
            Date secondtime = sdf.parse(secondtimeStr);
            // True only when the first time, moved back by duration seconds, is strictly after the
            // second. With first 10:00:10 and second 10:00:00, duration 5 gives true and duration
            // 10 gives false.
            return firsttime.getTime() - duration * 1000L > secondtime.getTime();
        } catch (ParseException | IllegalArgumentException e) {
            LOGGER.error("comparetime error, first time {}, second time {}, duration:\u3000{}", firsttimeStr,
                    secondtimeStr, duration, e);
        }
        return false;
    }

    public static int strToDate(String str) {
        if (null == str) {
            return 0;
        }

        // Unlike getUTCFormatTime, this parses in the default time zone, so the same string can
        // give different seconds on servers in different zones.
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD, Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            LOGGER.error("format strtotime exception : ", e);
            return 0;
        }
        // seconds
        return (int) (date.getTime() / 1000L);
    }

    public static String timeStampFormatDate(long date, String inFormat) {
        String dateFormat;
        // The date argument is epoch milliseconds, formatted in the default time zone. A null or
        // empty inFormat falls back to yyyy-MM-dd HH:mm:ss.
        if (null == inFormat || inFormat.isEmpty()) {
            dateFormat = YYYY_MM_DD;
        } else {
            dateFormat = inFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(new Date(date));
    }
}
