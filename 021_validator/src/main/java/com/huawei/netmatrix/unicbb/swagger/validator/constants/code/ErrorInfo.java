package com.huawei.netmatrix.unicbb.swagger.validator.constants.code;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 错误码描述信息注解，用来说明一个错误码的详细描述信息<br/>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ErrorInfo {

    /**
     * 中文描述<br/>
     *
     * @return 中文描述
     */
    String desc_zh();

    /**
     * 中文错误原因<br/>
     *
     * @return 中文错误原因
     */
    String reason_zh();

    /**
     * 中文错误现象描述<br/>
     *
     * @return 中文错误现象描述
     */
    String detail_zh();

    /**
     * 中文错误处理建议<br/>
     *
     * @return 中文错误处理建议
     */
    String advice_zh();

    /**
     * 英文描述<br/>
     *
     * @return 英文描述
     */
    String desc_en();

    /**
     * 英文错误原因<br/>
     *
     * @return 英文错误原因
     */
    String reason_en();

    /**
     * 英文错误现象描述<br/>
     *
     * @return 英文错误现象描述
     */
    String detail_en();

    /**
     * 英文错误处理建议<br/>
     *
     * @return 英文错误处理建议
     */
    String advice_en();
}
