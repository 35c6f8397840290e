/*
 * Localizes ServiceExceptions. Each exception not yet marked as localized is looked up in a shared
 * ErrorPromptServiceImpl by its id and arguments. When that returns a map, a new ServiceException
 * is built with the same id and HTTP code, and its argument arrays come from the map's "descArgs",
 * "adviceArgs", "reasonArgs" and "detailArgs" entries. A processor holds either one exception or a
 * non-empty list. buildList converts each entry, build() converts only the first, and every result
 * is logged with its id and arguments.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.customexception.CommonServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * unic 异常国际化处理类
 */
public class ServiceExceptionI18nProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceExceptionI18nProcessor.class);
    /**
     * The list is not copied. The single-exception constructor stores an immutable one-element
     * list.
     */
    private final List<ServiceException> serviceExceptions;

    /**
     * Static, so one lookup instance is shared by all processors.
     */
    private static ErrorPromptServiceImpl errorPromptServiceImpl = new ErrorPromptServiceImpl();

    public ServiceExceptionI18nProcessor(final ServiceException serviceException) {
        this.serviceExceptions = Collections.singletonList(serviceException);
    }

    public ServiceExceptionI18nProcessor(final List<ServiceException> serviceExceptions) {
        // A null or empty list is rejected, so build() can always take element 0.
        if (CollectionUtils.isEmpty(serviceExceptions)) {
            throw new IllegalArgumentException();
        }
        this.serviceExceptions = serviceExceptions;
    }

    /**
     * 判断异常是否已国际化
     *
     * @param serviceException 业务异常类
     * @return true表示已国际化，无需再处理；false表示需要国际化处理
     */
    public static boolean isHasI18nException(ServiceException serviceException) {
        // For a CommonServiceException, a true transparent flag counts as already localized. For
        // an AbstractBaseException, needing i18n means not yet localized. Any other type always
        // goes through localization.
        if (serviceException instanceof CommonServiceException) {
            return ((CommonServiceException) serviceException).getTransparent();
        } else if (serviceException instanceof AbstractBaseException) {
            return !((AbstractBaseException) serviceException).isNeedI18N();
        } else {
            return false;
        }
    }

    public List<ServiceException> buildList() {
        // Presized to the input; output keeps input order, with one result per exception.
        final List<ServiceException> seList = new ArrayList<>(serviceExceptions.size());
        for (ServiceException se : serviceExceptions) {
            seList.add(build(se));
        }
        return seList;
    }

    private ServiceException build(final ServiceException serviceException) {
        ServiceException se = serviceException;
        if (!isHasI18nException(serviceException)) {
            final String exID = serviceException.getId();
            // The lookup is keyed by the exception id together with its original arguments.
            Object transMsg = errorPromptServiceImpl.getErrorPrompt(exID, serviceException.getExceptionArgs());

            if (transMsg != null) {
                // Only the id and HTTP code carry over to the new exception; its arguments are
                // replaced by the localized ones below.
                se = new ServiceException(exID, serviceException.getHttpCode());

                ExceptionArgs exceptionArgs = new ExceptionArgs();
                // The prompt is read as a map from argument kind to String[]; a missing key leaves
                // that kind null.
                @SuppressWarnings("unchecked") Map<String, Object> argsMap = (Map<String, Object>) transMsg;
                exceptionArgs.setDescArgs((String[]) argsMap.get("descArgs"));
                exceptionArgs.setAdviceArgs((String[]) argsMap.get("adviceArgs"));
                exceptionArgs.setReasonArgs((String[]) argsMap.get("reasonArgs"));
                exceptionArgs.setDetailArgs((String[]) argsMap.get("detailArgs"));

                se.setExceptionArgs(exceptionArgs);
            } else {
                LOGGER.warn("Cannot find ServiceException[{}] in service /pub/i18n resource file.", exID);
            }
        } else {
            LOGGER.info("{} has i18n.", se.getId());
        }

        // Logged on every path, including when no prompt was found, so the original exception is
        // what gets printed then.
        LOGGER.info("==================build i18n ServiceException==================");
        LOGGER.info("exception.id: {}", se.getId());
        LOGGER.info(toExceptionArgsStr(se.getExceptionArgs()));
        LOGGER.info("===============================================================");

        return se;
    }

    public ServiceException build() {
        // Only the first held exception is converted; any further list entries are ignored here.
        return build(serviceExceptions.get(0));
    }

    /**
     * Builds four lines in the order Desc, Advice, Detail, Reason, each ending in a newline.
     */
    private String toExceptionArgsStr(ExceptionArgs exceptionArgs) {
        if (exceptionArgs == null) {
            return "ExceptionArgs is null";
        }

        final StringBuilder sb = new StringBuilder();
        sb.append(buildArgsStr("DescArgs", exceptionArgs.getDescArgs())).append('\n');
        sb.append(buildArgsStr("AdviceArgs", exceptionArgs.getAdviceArgs())).append('\n');
        sb.append(buildArgsStr("DetailArgs", exceptionArgs.getDetailArgs())).append('\n');
        sb.append(buildArgsStr("ReasonArgs", exceptionArgs.getReasonArgs())).append('\n');

        return sb.toString();
    }

    /**
     * Joins the array with commas inside brackets, e.g. ("DescArgs", {"a","b"}) gives
     * "DescArgs:[a,b]" and a null array gives "DescArgs:[]".
     */
    protected String buildArgsStr(String des, String[] args) {
        final StringBuilder sb = new StringBuilder();
        sb.append(des).append(":[");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i]);
                if (i < args.length - 1) {
                    sb.append(',');
                }
            }
        }
        sb.append(']');

        return sb.toString();
    }
}
