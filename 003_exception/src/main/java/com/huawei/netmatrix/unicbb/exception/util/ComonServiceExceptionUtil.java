/*
 * Turns exception data received from another service into local exception objects.
 * transferSubData2SubExcp maps each SubOPExceptionData onto a SubOPException flagged as
 * transparent. checkIsAdapterExceptionData parses a response body as CommonExceptionData and, when
 * it has an exception id, does four things: it swaps in the controller's localized description and
 * reason, replaces a zero trace id in the detail text, marks the result transparent and throws it
 * with the response's HTTP status. An IllegalArgumentException raised along the way is logged, and
 * the method then returns normally.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.SubOPException;
import com.huawei.netmatrix.unicbb.exception.handler.ResourceHelper;
import com.huawei.netmatrix.unicbb.exception.model.CommonExceptionData;
import com.huawei.netmatrix.unicbb.exception.model.SubOPExceptionData;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ComonServiceExceptionUtil {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(ComonServiceExceptionUtil.class);

    private ComonServiceExceptionUtil() {
    }

    /**
     * 子单点异常转换
     *
     * @param commonExceptionData
     *            透传的异常数据
     * @return 子单点异常
     */
    public static List<SubOPException> transferSubData2SubExcp(
        CommonExceptionData commonExceptionData) {
        // A missing sub-exception list gives null, not an empty list, so callers must check for
        // null.
        if (commonExceptionData.getSubopExceptionList() == null) {
            LOGGER.error("setSubExcpInfo failed, subExcp info is null.");
            return null;
        }

        List<SubOPExceptionData> subOPExceptionDataList = commonExceptionData.getSubopExceptionList();
        // The list is sized to the input because each input element yields exactly one
        // SubOPException, in the same order.
        List<SubOPException> subOPExceptionList = new ArrayList<SubOPException>(subOPExceptionDataList
                                                                                    .size());
        // 增加子单点异常数据
        for (SubOPExceptionData subOPExceptionDataTmp : subOPExceptionDataList) {
            SubOPException subOPException = new SubOPException();

            // The remote texts become the exception arguments directly, with no localization
            // lookup.
            ExceptionArgs subExceptionArgs = new ExceptionArgs(subOPExceptionDataTmp.getDesc(),
                                                        subOPExceptionDataTmp.getReason(),
                                                        subOPExceptionDataTmp.getDetail(),
                                                        subOPExceptionDataTmp.getAdvice());
            subOPException.setExceptionArgs(subExceptionArgs);
            subOPException.setId(subOPExceptionDataTmp.getExceptionId());
            subOPException.setObjId(subOPExceptionDataTmp.getObjId());
            subOPException.setObjName(subOPExceptionDataTmp.getObjName());
            // Each converted entry is flagged transparent, the same flag that
            // checkIsAdapterExceptionData sets on the top-level exception.
            subOPException.setTransparent(true);

            subOPExceptionList.add(subOPException);
        }

        LOGGER.info("subErr info set ok.");
        return subOPExceptionList;
    }

    /**
     * 判断返回的是否是标准软总线异常
     *
     * @param retCode
     *            HTTP状态码
     * @param retMsg
     *            异常数据
     * @param controllerFailCode
     *            控制器错误码
     * @param descArgs
     *            描述参数
     * @param reasonArgs
     *            原因参数
     * @throws CommonServiceException
     *            抛出异常
     */
    public static void checkIsAdapterExceptionData(int retCode, String retMsg,
                                                   String controllerFailCode, String[] descArgs,
                                                   String[] reasonArgs) throws CommonServiceException {
        CommonExceptionData excepData = null;
        try {
            // A null parse result or an empty exception id means the body is not in this exception
            // format, so the method returns without throwing.
            excepData = JsonUtil
                    .fromJson(retMsg, CommonExceptionData.class);
            if (excepData == null
                    || StringUtils.isEmpty(excepData.getExceptionId())) {
                return;
            }

            // 用控制器错误码的国际化信息替换描述和原因参数
            String[] descArgsNew = new String[1];
            // Each argument array is replaced by a single localized string that ResourceHelper
            // builds from the caller's arguments. For a controller code ERR1, the keys are
            // ERR1_desc here and ERR1_reason below.
            descArgsNew[0] = ResourceHelper.getArgsI18n(descArgs, controllerFailCode + "_desc");
            excepData.setDescArgs(descArgsNew);

            String[] reasonArgsNew = new String[1];
            reasonArgsNew[0] = ResourceHelper.getArgsI18n(reasonArgs, controllerFailCode + "_reason");
            excepData.setReasonArgs(reasonArgsNew);

            // This has to run before the conversion below so the corrected detail text ends up in
            // the exception.
            dealDetailWhenTraceIdIsZero(excepData);

            CommonServiceException exception = excepData
                    .transferCommonExcpData2CommonExcpService();
            exception.setExceptionType("SERVICE_EXCEPTION");
            exception.setTransparent(true);
            // The status from the remote response is kept on the exception.
            exception.setHttpCode(retCode);

            // The exception goes to the caller; the catch below handles only
            // IllegalArgumentException.
            throw exception;
        } catch (IllegalArgumentException e) {
            // 不是SDNO公共异常不用处理
            LOGGER.info("checkIsAdapterExceptionData ==> {}", ExceptionStackLogger.getCallStack(e));
        }
    }

    /**
     * Only the first detail argument is checked. If it contains Trace ID: 0, that text is replaced
     * with the current thread's trace id, so a context holding 12345 gives Trace ID: 12345. With
     * no context the lookup returns 0 and the text is unchanged. When a replacement happens, the
     * detail becomes a new one-element array, so any further detail arguments are dropped.
     */
    private static void dealDetailWhenTraceIdIsZero(CommonExceptionData excepData) {
        String traceRegex = "Trace ID: 0";
        String[] detailArgs = excepData.getDetailArgs();
        if (detailArgs != null && detailArgs.length > 0 && !StringUtils.isBlank(detailArgs[0])
                && detailArgs[0].contains(traceRegex)) {
            LOGGER.warn("traceId is 0, begin to get correct traceId!");
            long traceID = ExceptionMgrUtil.getTraceIDFromContext();
            String detailNew = detailArgs[0].replaceAll(traceRegex, "Trace ID: " + traceID);
            excepData.setDetailArgs(new String[]{detailNew});
        }
    }
}
