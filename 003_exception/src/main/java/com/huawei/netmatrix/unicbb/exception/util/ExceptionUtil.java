/*
 * Static helpers for ServiceException handling: checking request URLs, picking the service name to
 * report, normalising language tags, trimming a trailing punctuation mark, and rebuilding
 * exceptions. formatException and extractExceptionData pass an exception through the
 * CommonExceptionHandler bean from the Spring context and read back CommonExceptionData.
 * resetException takes an exception whose first detail argument holds a remote JSON error body and
 * rewrites the exception's id and arguments from it.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.handler.CommonExceptionHandler;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.SingleExceptionData;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;
import com.huawei.netmatrix.unicbb.util.rest.util.RestTransferUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.url.UrlValidator;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExceptionUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExceptionUtil.class);

    private static final String DEFAULT_I18N_DIR = "en_US";
    private static final int EXPECT_SIZE = 2;
    private static final int HTTP_HUNDRED = 100;
    private static final int HTTP_SERVER_ERROR = 5;

    private ExceptionUtil() {
    }

    public static boolean isLegalURL(String url) {
        // A URL passes only when it is non-empty, starts with "/", has no line feed, and
        // UrlValidator.validateURL accepts it; any other input, null included, gives false.
        if (StringUtils.isNotEmpty(url) && url.startsWith("/") && !url.contains("\n") && !url.contains("\r\n")) {
            try {
                UrlValidator.validateURL(url);
                return true;
            } catch (IllegalArgumentException e) {
                // Tabs and line breaks are stripped before logging so the rejected value stays on
                // one log line.
                LOGGER.warn("maybe a Illegal url:{}.", url.replaceAll("\t|\r|\n", ""));
                return false;
            }
        }
        return false;
    }

    public static String getSourcedServiceName(CommonServiceException commonServiceException) {
        // The exception's own service name wins; only when it is null or empty is the application
        // name used, and when that is also empty the result is "" rather than null.
        String svcName = commonServiceException.getSvcName();
        if (StringUtils.isEmpty(svcName)) {
            svcName = DefaultEnvUtil.getAppName();
            if (!StringUtils.isEmpty(svcName)) {
                return svcName;
            } else {
                LOGGER.warn("get service name failed.");
                return "";
            }
        } else {
            return svcName;
        }
    }

    public static String langAdapter(String lang) {
        // Chinese tags are matched first with either separator and in any case, so "ZH-CN" becomes
        // "zh_CN"; equalsIgnoreCase tolerates null, which then reaches the empty check.
        if ("zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
            return "zh_CN";
        }
        if (StringUtils.isEmpty(lang)) {
            LOGGER.error("lang is empty");
            return "en_US";
        }
        String newlang = lang.replace('-', '_');
        // Other tags are rebuilt only when they split into exactly two parts, e.g. "EN-us" gives
        // "en_US"; "en" or "en_US_x" come back as passed, hyphens included, and since split drops
        // trailing empties "en_" is also returned unchanged.
        String[] strs = newlang.split("\\_");
        if (strs.length != EXPECT_SIZE) {
            return lang;
        }
        return strs[0].toLowerCase(Locale.ENGLISH) + "_" + strs[1].toUpperCase(Locale.ENGLISH);
    }

    public static String checkIsEndWithPunc(String responseInfo) {
        if (org.apache.commons.lang3.StringUtils.isEmpty(responseInfo)) {
            return responseInfo;
        }

        // 如果末尾包含标点，只去除最末尾的标点
        Pattern patPunc = Pattern.compile("[`~!@#$^&*:;,\\.?~！@#￥……&*；：。，、？]$");
        Matcher matcher = patPunc.matcher(responseInfo);
        // The pattern matches a single character at the end, so only one mark is removed: "Done!!"
        // becomes "Done!".
        if (matcher.find()) {
            return responseInfo.substring(0, responseInfo.length() - 1);
        } else {
            return responseInfo;
        }
    }

    /**
     * 重建异常
     *
     * @param context http context
     * @param serviceExceptione serviceExceptione
     * @return ServiceException
     */
    public static ServiceException formatException(HttpContext context, ServiceException serviceExceptione) {
        // The handler's result is cast straight to CommonExceptionData, with no instanceof check
        // as in extractExceptionData, and turned back into a service exception.
        CommonExceptionData data = (CommonExceptionData)SpringContextHelper.getBean(CommonExceptionHandler.class).formatException(context
            .getHttpServletRequest(), serviceExceptione);
        return data.transferCommonExcpData2CommonExcpService();
    }

    public static SingleExceptionData extractExceptionData(HttpContext context, ServiceException serviceExceptione) {
        SingleExceptionData sed = new SingleExceptionData();
        // The fresh CommonServiceException carries over only the id and arguments plus the current
        // trace ID, so other fields of the incoming exception do not reach the handler.
        CommonServiceException commonServiceException = new CommonServiceException();
        commonServiceException.setId(serviceExceptione.getId());
        commonServiceException.setTraceID(ExceptionMgrUtil.getTraceIDFromContext());
        commonServiceException.setExceptionArgs(serviceExceptione.getExceptionArgs());
        Object data = SpringContextHelper.getBean(CommonExceptionHandler.class).formatException(context.getHttpServletRequest(), commonServiceException);
        if (data instanceof CommonExceptionData) {
            CommonExceptionData commonExceptionData = (CommonExceptionData)data;
            // Only the first element of each array is copied; fields stay unset when an array is
            // empty or the handler returns something other than CommonExceptionData.
            if (ArrayUtils.isNotEmpty(commonExceptionData.getReasonArgs())) {
                sed.setReason(commonExceptionData.getReasonArgs()[0]);
            }
            if (ArrayUtils.isNotEmpty(commonExceptionData.getDescArgs())) {
                sed.setDesc(commonExceptionData.getDescArgs()[0]);
            }
            if (ArrayUtils.isNotEmpty(commonExceptionData.getDetailArgs())) {
                sed.setDetail(commonExceptionData.getDetailArgs()[0]);
            }
            if (ArrayUtils.isNotEmpty(commonExceptionData.getAdviceArgs())) {
                sed.setAdvice(commonExceptionData.getAdviceArgs()[0]);
            }
        }
        return sed;
    }

    public static void resetAndThrowException(ServiceException serviceException)
            throws ServiceException {
        // This always ends in a throw: either a wrapping ServiceException from resetException, or
        // the original exception with its id and arguments rewritten.
        resetException(serviceException);
        throw serviceException;
    }

    public static void resetException(ServiceException serviceException)
            throws ServiceException {
        // Each failed check throws a new ServiceException wrapping the input, so a normal return
        // means the exception was rewritten in place.
        if (null == serviceException || null == serviceException.getExceptionArgs()) {
            throw new ServiceException(serviceException);
        }
        // A "bad status" id with a 5xx code that is not an exact hundred is not unpacked: 502 is
        // rethrown wrapped, while 500 goes on to parsing.
        if ("bad status".equals(serviceException.getId()) && isServerError(serviceException)) {
            throw new ServiceException(serviceException);
        }

        String[] args = serviceException.getExceptionArgs().getDetailArgs();
        if (org.apache.commons.lang3.ArrayUtils.isEmpty(args)) {
            throw new ServiceException(serviceException);
        }
        // The first detail argument is taken as the remote response body and parsed by
        // RestTransferUtil into CommonExceptionData.
        String responseContext = args[0];
        if (org.apache.commons.lang3.StringUtils.isEmpty(responseContext)) {
            throw new ServiceException(serviceException);
        }
        CommonExceptionData serviceExceptionData =
                RestTransferUtil.transferResponse(responseContext, CommonExceptionData.class);
        if (isServiceExceptionDataValid(serviceExceptionData)) {
            // Only the first parsed detail argument is kept; the desc, reason and advice arrays
            // are taken whole.
            String[] detailArgs = new String[1];
            detailArgs[0] = serviceExceptionData.getDetailArgs()[0];
            ExceptionArgs exceptionArgs = new ExceptionArgs(serviceExceptionData.getDescArgs(),
                    serviceExceptionData.getReasonArgs(), detailArgs, serviceExceptionData.getAdviceArgs());
            serviceException.setId(serviceExceptionData.getExceptionId());
            serviceException.setExceptionArgs(exceptionArgs);
        } else {
            throw new ServiceException(serviceException);
        }
    }

    private static boolean isServerError(ServiceException serviceException) {
        // Integer division gives the hundreds digit: 503 gives 5 with remainder 3, so true; 500
        // has remainder 0 and 404 gives 4, so both are false.
        return serviceException.getHttpCode() / HTTP_HUNDRED == HTTP_SERVER_ERROR
                && serviceException.getHttpCode() % HTTP_HUNDRED != 0;
    }

    private static boolean isServiceExceptionDataValid(CommonExceptionData serviceExceptionData) {
        // Data counts as usable only with a non-null, non-empty detail array, which guarantees
        // that index 0 exists for resetException.
        return null != serviceExceptionData
                && null != serviceExceptionData.getDetailArgs()
                && 0 != serviceExceptionData.getDetailArgs().length;
    }

    /**
     * 获取调用堆栈.
     *
     * @param exception 异常对象
     * @return 异常堆栈
     */
    public static String getCallStack(Exception exception) {
        return ExceptionStackLogger.getCallStack(exception);
    }

}
