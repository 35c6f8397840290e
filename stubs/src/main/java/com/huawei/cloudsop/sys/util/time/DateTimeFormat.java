/*
 * Stand-in for the platform's user time format: pattern and time zone from the request cookies
 * "format" and "timezone" (URL-encoded), defaulting to yyyy-MM-dd HH:mm:ss in the JVM zone.
 */
package com.huawei.cloudsop.sys.util.time;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public final class DateTimeFormat {
    private final SimpleDateFormat format;

    private DateTimeFormat(SimpleDateFormat format) {
        this.format = format;
    }

    public static DateTimeFormat fromHttpRequest(HttpServletRequest request) throws FormatException {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        TimeZone zone = TimeZone.getDefault();
        Cookie[] cookies = request.getCookies();
        try {
            for (Cookie cookie : cookies == null ? new Cookie[0] : cookies) {
                String value = URLDecoder.decode(cookie.getValue(), "UTF-8");
                if ("format".equalsIgnoreCase(cookie.getName()) && !value.isEmpty()) {
                    pattern = value;
                } else if ("timezone".equalsIgnoreCase(cookie.getName()) && !value.isEmpty()) {
                    zone = TimeZone.getTimeZone(value);
                }
            }
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            sdf.setTimeZone(zone);
            return new DateTimeFormat(sdf);
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new FormatException("bad time format in cookies: " + e.getMessage());
        }
    }

    public String formatUTC(long timeInMillis) {
        synchronized (format) {
            return format.format(new Date(timeInMillis));
        }
    }
}
