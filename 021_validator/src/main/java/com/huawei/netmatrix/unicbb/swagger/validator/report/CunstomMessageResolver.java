/*
 * Adds nothing to MessageResolver; it only hands the given LevelResolver to the parent
 * constructor.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.report;

import com.atlassian.oai.validator.report.LevelResolver;
import com.atlassian.oai.validator.report.MessageResolver;

/**
 * 自定义错误消息翻译处理器：按给定的LevelResolver决定各消息的级别。
 */
public class CunstomMessageResolver extends MessageResolver {
    public CunstomMessageResolver(final LevelResolver levelResolver) {
        super(levelResolver);
    }
}
