/*
 * Sends operation log records to the platform audit service. The request-based writers stamp the
 * current time, level, result, login address and user name onto an OperLogInfo, then the base
 * writer serializes it to JSON and posts it, returning the sequence number from the response or
 * -1. writeLog also replaces source, operation and detail with messages looked up under the system
 * locale, while writeLogString sends them as given.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog.base.log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.netmatrix.unicbb.proxy.operlog.consts.LogLevel;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.restclient.resthelper.request.HttpContextUtil;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * operation log write
 */
public final class OperationLogUtils {

    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(OperationLogUtils.class);

    /**
     * Shared mapper; OperLogInfo's getters supply the JSON field names.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 默认构造函数
     */
    private OperationLogUtils(){}

    /**
     * @param log
     * @return 日志的序列号
     * @Description:<br>
     * 直接根据参数写入日志
     */
    public static long writeLog(OperLogInfo log) {
        // -1 is returned for a non-success status, a serialization failure or a REST call
        // exception; all three are only logged.
        long sn = -1;
        RestfulResponse restRsp;

        RestfulParametes restParametes = new RestfulParametes();
        try {
            restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

            restParametes.setRawData(MAPPER.writeValueAsString(log));
            restRsp = RestfulProxy.post("/rest/plat/audit/v1/logs", restParametes);
            // Only 200 and 201 count as success, and the response body is then parsed as the
            // decimal sequence number.
            if (restRsp.getStatus() == 200 || restRsp.getStatus() == 201) {
                sn = Long.parseLong(restRsp.getResponseContent());
            } else {
                LOGGER.error("writeOperationLog, post failed, status: {}",
                        escapeLineFeed(String.valueOf(restRsp.getStatus())));
            }
        } catch (IOException e) {
            LOGGER.error("writeOperationLog, serilize log fail", e);
        } catch (ServiceException e) {
            LOGGER.error("writeOperationLog, exception when call rest", e);
        }

        return sn;
    }

    /**
     * @param httpRequest
     *          httpRequest
     * @param log
     *          需要写入的日志
     * @param level
     *          日志级别
     * @param result
     *          操作结果
     * @return 日志的序列号
     * @Description:<br>
     * 根据参数写入操作日志
     */
    public static long writeLog(HttpServletRequest httpRequest, OperLogInfo log, LogLevel level, LogResult result) {
        // These setters overwrite any time, level, result, terminal or user the caller set on the
        // object.
        log.setDateTime(System.currentTimeMillis());
        log.setLevel(level.getValue());
        log.setResult(result.getValue());

        Locale loc = SysEnvironment.getLocale();
        // Source, operation and detail are treated as resource keys and replaced in place by their
        // messages, so the passed object is changed.
        log.setSource(ResourceUtil.getMessage(log.getSource(), loc));
        log.setOperation(ResourceUtil.getMessage(log.getOperation(), loc));
        log.setDetail(ResourceUtil.getMessage(log.getDetail(), loc));

        log.setTerminal(HttpContextUtil.getLoginAddress(httpRequest));
        log.setUserId(HttpContextUtil.getUserName(httpRequest));

        return OperationLogUtils.writeLog(log);
    }

    /**
     * @param httpRequest
     *          httpRequest
     * @param log
     *          需要写入的日志
     * @param level
     *          日志级别
     * @param result
     *          操作结果
     * @return 日志的序列号
     * @Description:<br>
     * 根据参数写入操作日志
     */
    public static long writeLogString(HttpServletRequest httpRequest, OperLogInfo log, LogLevel level, LogResult result) {
        log.setLevel(level.getValue());
        log.setResult(result.getValue());
        log.setDateTime(System.currentTimeMillis());
        log.setTerminal(HttpContextUtil.getLoginAddress(httpRequest));
        log.setUserId(HttpContextUtil.getUserName(httpRequest));
        return OperationLogUtils.writeLog(log);
    }

    /**
     * @param str
     * @return String
     * @Description:<br>
     * 消除行结束符方法
     */
    private static String escapeLineFeed(String str) {
        // Null becomes the empty string; after NFKC normalization and trimming, carriage returns
        // and line feeds become the literal text \r and \n, so the value cannot break the log
        // line.
        if (null == str) {
            return "";
        }
        String strNrzed = Normalizer.normalize(str, Normalizer.Form.NFKC);
        strNrzed = strNrzed.trim();
        return strNrzed.replace("\r", "\\r").replace("\n", "\\n");
    }
}
