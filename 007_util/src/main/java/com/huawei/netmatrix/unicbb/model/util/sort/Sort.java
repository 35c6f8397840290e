package com.huawei.netmatrix.unicbb.model.util.sort;

import com.huawei.netmatrix.unicbb.model.util.sort.generator.DefaultKeyNamesGenerator;
import com.huawei.netmatrix.unicbb.model.util.sort.generator.KeyNamesGenerator;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.AbstractRule;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.TwinsRule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要参与排序的字段
 */
@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Sort {
    /**
     * 排序键
     *
     * @return 实体类中想要排序的键
     */
    String[] keys() default {};

    /**
     * 键名生成器，默认使用DefaultKeyNamesGenerator，可自行实现以生成不同的键名
     *
     * @return 键名生成器
     */
    Class<? extends KeyNamesGenerator> keysGenerator() default DefaultKeyNamesGenerator.class;

    /**
     * 被该注解标识的字段的排序规则，默认是用孪生字段的规则。
     *
     * @return 被该注解标识的字段的排序规则
     */
    Class<? extends AbstractRule> rule() default TwinsRule.class;
}
