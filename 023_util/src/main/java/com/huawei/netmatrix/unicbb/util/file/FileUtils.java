/*
 * Static file helpers: listing a directory by file suffix, reading a UTF-8 text file into one
 * string, and loading properties through PropertiesReader. Others check existence and directories,
 * turning SecurityException into false, and build a year/month/day path under the application
 * share directory. Failures are logged and mapped to empty or false results rather than thrown.
 * The exception is the Validate checks in the path builders.
 */
package com.huawei.netmatrix.unicbb.util.file;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.util.config.PropertiesReader;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.io.LineIterator;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FileUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

    private static final int MONTH_LENGTH = 10;

    private FileUtils() {

    }

    public static File[] getFiles(String path, String fileType) {
        // The path is NFKC-normalized first, so compatibility characters such as full-width
        // letters resolve to their plain forms before the File is built.
        String normalizePath = Normalizer.normalize(path, Normalizer.Form.NFKC);
        File file = new File(normalizePath);
        if (file.exists() && file.isDirectory()) {
            // Suffix matching ignores case, so fileType ".XML" accepts "a.xml". listFiles returns
            // null on an I/O error, and that case ends in the empty array below.
            File[] files =
                    file.listFiles(child -> child.getName().toLowerCase(Locale.ENGLISH)
                            .endsWith(fileType.toLowerCase(Locale.ENGLISH)));
            if (files != null) {
                return files;
            }
        }
        return new File[0];
    }

    /**
     * @param file for read
     * @return read result string
     */
    public static String readFile(File file) {
        StringBuilder fileContent = new StringBuilder();
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(file.getCanonicalPath()),
                StandardCharsets.UTF_8);
                LineIterator it = new LineIterator(reader)) {
            while (it.hasNext()) {
                String lineString = it.nextLine();
                if (null == lineString) {
                    break;
                }
                // Lines are appended without separators, so a file holding "a" and "b" on two
                // lines reads as "ab".
                fileContent.append(lineString);
            }
        } catch (IOException e) {
            LOGGER.warn("ReadFile failed:{}", ExceptionStackLogger.getCallStack(e));
        }
        return fileContent.toString();

    }

    public static Properties loadProperties(String filePath) {
        // Passes null as the second argument, whereas readPropertiesFile passes a fresh Properties
        // instance.
        return PropertiesReader.readPropertiesFile(filePath, null);
    }

    /**
     * File exists and no SecurityException, return true.
     *
     * @param file file path
     * @return the pathname exists or not
     */
    public static boolean exists(File file) {
        boolean flag;

        try {
            flag = file.exists();
        } catch (SecurityException e) {
            LOGGER.error("There is no right for access directory or file when call exists.");

            flag = false;
        }
        return flag;
    }

    public static Properties readPropertiesFile(String filePath) {
        return PropertiesReader.readPropertiesFile(filePath, new Properties());
    }

    /**
     * File exists and no SecurityException, return isDirectory.
     *
     * @param file file path
     * @return the result is the dir or not
     */
    public static boolean isDirectory(File file) {
        boolean flag;

        try {
            flag = file.isDirectory();
        } catch (SecurityException e) {
            LOGGER.error("There is no right for access directory or file when call isDirectory.");

            flag = false;
        }

        return flag;
    }

    /**
     * @param dir directory below the app share directory
     * @return date strut file path
     * 获取存储路径：<应用共享目录>/<dir>/yyyy/MM/dd.
     */
    public static String createDateFilePath(String dir) {
        // Validate.notEmpty throws NullPointerException for null and IllegalArgumentException for
        // an empty string.
        Validate.notEmpty(dir);
        Calendar calender = Calendar.getInstance();
        int year = calender.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. A month or day below 10 gets a leading zero,
        // so month 3 and day 5 become 03 and 05.
        int month = calender.get(Calendar.MONTH) + 1;

        String monthStr;
        if (month < MONTH_LENGTH) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }

        int day = calender.get(Calendar.DATE);
        String dayStr;
        if (day < MONTH_LENGTH) {
            dayStr = "0" + day;
        } else {
            dayStr = String.valueOf(day);
        }
        String filePath;

        // The result has the form <share dir>/<dir>/<year>/<MM>/<dd>, built with the platform
        // separator and the current date in the default time zone.
        filePath = getAppShareDirFile(dir) + File.separator + year + File.separator + monthStr + File.separator + dayStr;
        return filePath;
    }

    private static String getAppShareDirFile(String path) {
        Validate.notEmpty(path);
        return DefaultEnvUtil.getAppShareDir() + File.separator + path;
    }
}
