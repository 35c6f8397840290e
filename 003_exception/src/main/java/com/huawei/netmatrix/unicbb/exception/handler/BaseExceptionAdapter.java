/*
 * Turns a throwable into a BaseExceptionMo. Anything that is not an AbstractBaseException gives an
 * empty mo. Otherwise the exception's ExceptionArgs arrays are either copied as they are or
 * replaced by localized messages looked up by exception id plus a suffix, depending on the
 * exception's isNeedI18N flag. Sub-exceptions are converted recursively, each by a new adapter
 * with the same locale. Every mo built from a real exception is logged at error level before it is
 * returned.
 */
package com.huawei.netmatrix.unicbb.exception.handler;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.netmatrix.unicbb.exception.customexception.AbstractBaseException;
import com.huawei.netmatrix.unicbb.exception.internationalization.MessageGetter;
import com.huawei.netmatrix.unicbb.exception.internationalization.impl.CbbMessageGetterImpl;
import com.huawei.netmatrix.unicbb.exception.internationalization.impl.MessageGetterImpl;
import com.huawei.netmatrix.unicbb.exception.model.BaseExceptionMo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * baseException的mo转化适配器
 *
 */

public final class BaseExceptionAdapter {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseExceptionAdapter.class);

    /**
     * Shared default message source, used unless the exception names its own i18n directory or
     * file.
     */
    private static final MessageGetter MESSAGE_GETTER = new MessageGetterImpl();

    /**
     * Used only to merge the localized detail with the service name and trace ID under the key
     * "sdnobasecbb.display.detail".
     */
    private static final MessageGetter CBB_MESSAGE_GETTER = new CbbMessageGetterImpl();

    /**
     * 构造函数
     *
     * @param throwable Exception 生成各Exception异常
     * @param locale 国际化
     */
    public BaseExceptionAdapter(Throwable throwable, Locale locale) {
        this.throwable = throwable;
        this.locale = locale;
    }

    private final Throwable throwable;

    private final Locale locale;

    /**
     * main method to adapt BaseExcpMo
     *
     * @return BaseExcpMo
     *
     */
    public BaseExceptionMo doAdapter() {
        // instanceof is false for null too, so a null throwable also gets an empty mo, and nothing
        // is logged.
        if (BooleanUtils.isFalse(throwable instanceof AbstractBaseException) ) {
            return new BaseExceptionMo();
        }

        AbstractBaseException exception = (AbstractBaseException) throwable;
        ExceptionArgs exceptionArgs = exception.getExceptionArgs();
        // When the exception has no ExceptionArgs, all four arrays are null and are passed on as
        // null.
        String[] descArgs = Objects.isNull(exceptionArgs) ? null: exceptionArgs.getDescArgs();
        String[] reasonArgs = Objects.isNull(exceptionArgs) ? null: exceptionArgs.getReasonArgs();
        String[] detailArgs = Objects.isNull(exceptionArgs) ? null: exceptionArgs.getDetailArgs();
        String[] adviceArgs = Objects.isNull(exceptionArgs) ? null: exceptionArgs.getAdviceArgs();

        // Without I18N the args go into the mo verbatim and no message lookup happens.
        if (BooleanUtils.isFalse(exception.isNeedI18N())) {
            return buildBaseExceptionMo(exception, descArgs, reasonArgs, detailArgs, adviceArgs);
        }

        return buildI18nBaseExceptionMo(exception, descArgs, reasonArgs, detailArgs, adviceArgs);
    }

    private BaseExceptionMo buildI18nBaseExceptionMo(AbstractBaseException exception, String[] descArgs,
        String[] reasonArgs, String[] detailArgs, String[] adviceArgs) {
        // 若客户指定了国际化文件，则使用该文件来获取国际化信息
        MessageGetter getter = MESSAGE_GETTER;
        // Either value being non-empty is enough to build a per-call getter, so one of the two may
        // still be empty.
        if (StringUtils.isNotEmpty(exception.getCustomizedI18nFileDir()) || StringUtils
                .isNotEmpty(exception.getCustomizedI18nFileName())) {
            getter = new MessageGetterImpl(exception.getCustomizedI18nFileDir(), exception.getCustomizedI18nFileName());
        }

        // Each localized part becomes a one-element array. For example, id "E1" is looked up as
        // "E1_desc" and formatted with the raw descArgs.
        String[] i18nDescArgs = {
                getter.getMessage(exception.getId() + "_desc", locale, descArgs)
        };

        String[] i18nReasonArgs = {
                getter.getMessage(exception.getId() + "_reason", locale, reasonArgs)
        };

        String[] i18nAdviceArgs = {
                getter.getMessage(exception.getId() + "_advice", locale, adviceArgs)
        };
        // 原始尚未带有TraceID和ServiceName的detial数组
        boolean needTraceIDAndSvcNameTag = exception.isNeedTraceIDAndSvcNameTag();
        // The mo starts with the raw detailArgs because buildDetailArgs needs this mo to set its
        // trace flag; the detail is then replaced with the localized array.
        BaseExceptionMo baseExceptionMo =
            new BaseExceptionMo(exception.getId(), i18nDescArgs, i18nReasonArgs, detailArgs, i18nAdviceArgs);
        String[] i18nDetailArgs = buildDetailArgs(exception, detailArgs, baseExceptionMo, needTraceIDAndSvcNameTag, getter);
        baseExceptionMo.setDetailArgs(i18nDetailArgs);
        //额外的信息
        baseExceptionMo.setExceptionTag("exception_framework2_0");
        baseExceptionMo.setExceptionType("SERVICE_EXCEPTION");
        baseExceptionMo.setOperObj(exception.getOperObj());
        baseExceptionMo.setErrorParas(exception.getErrorParas());

        // Sub-exceptions are attached only after the parent's own fields are filled.
        doSubExcpAdapter(exception, baseExceptionMo);
        LOGGER.error("Exception information{}", baseExceptionMo);

        return baseExceptionMo;
    }

    private BaseExceptionMo buildBaseExceptionMo(AbstractBaseException exception, String[] descArgs, String[] reasonArgs,
            String[] detailArgs, String[] adviceArgs) {

        BaseExceptionMo baseExceptionMo =
                new BaseExceptionMo(exception.getId(), descArgs, reasonArgs, detailArgs, adviceArgs);
        baseExceptionMo.setExceptionTag("exception_framework2_0");
        baseExceptionMo.setExceptionType("SERVICE_EXCEPTION");
        baseExceptionMo.setOperObj(exception.getOperObj());
        baseExceptionMo.setErrorParas(exception.getErrorParas());

        // 构造子异常
        doSubExcpAdapter(exception, baseExceptionMo);
        LOGGER.error("Exception information{}", baseExceptionMo);

        return baseExceptionMo;
    }

    /**
     * Always returns a one-element array. With the tag, the localized detail, service name and
     * trace ID are formatted in that order through the CBB key, and the mo's flag is set; without
     * it, only the localized detail is returned.
     */
    private String[] buildDetailArgs(AbstractBaseException exception, String[] detailArgs, BaseExceptionMo baseExceptionMo
            , boolean needTraceIDAndSvcNameTag
            , MessageGetter getter) {
        if (needTraceIDAndSvcNameTag) {
            baseExceptionMo.setTraceIDAndSvcNameTag(true);
            String svcName = exception.getExceptionServiceName();
            // The numeric trace ID is passed to the message as its decimal string.
            String traceID = Long.toString(exception.getTraceID());
            String detail = getter.getMessage(exception.getId() + "_detail", locale, detailArgs);
            String[] argsForDetails = {
                    detail, svcName, traceID
            };
            // 将detial+TraceID+svcName放入mo
            return new String[]{
                    CBB_MESSAGE_GETTER.getMessage("sdnobasecbb.display.detail", locale, argsForDetails)
            };
        }
        return new String[]{
                getter.getMessage(exception.getId() + "_detail", locale, detailArgs)
        };
    }

    /**
     * 处理子异常
     *
     * @param baseExcp AbstractBaseException
     * @param baseExceptionMo BaseExceptionMo
     *
     */
    private void doSubExcpAdapter(AbstractBaseException baseExcp, BaseExceptionMo baseExceptionMo) {
        List<? extends AbstractBaseException> subExcps = baseExcp.getSubExceptions();

        // A null list leaves the mo's sub list unset, while an empty list yields an empty sub
        // list.
        if (null == subExcps) {
            return;
        }

        List<BaseExceptionMo> baseExceptionMos = new ArrayList<>(subExcps.size());

        // The recursion ends at exceptions whose getSubExceptions returns null or an empty list.
        subExcps.forEach(subExcp -> baseExceptionMos.add(new BaseExceptionAdapter(subExcp, locale).doAdapter()));

        baseExceptionMo.setSubBaseExceptionMos(baseExceptionMos);
    }

}
