package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.core.CommonMarkupOutputFormat;
import freemarker.core.CommonTemplateMarkupOutputModel;

/**
 * @InterfaceName Url 编码输出模型
 */
public class TemplateUrlOutputModel extends CommonTemplateMarkupOutputModel<TemplateUrlOutputModel> {
    /**
     * get UrlOutputFormat
     *
     * @return UrlOutputFormat 单例
     */
    @Override
    public CommonMarkupOutputFormat<TemplateUrlOutputModel> getOutputFormat() {
        // Every model reports the shared singleton format.
        return UrlOutputFormat.INSTANCE;
    }

    /**
     * 基本对象状态定义
     *
     * @param plainTextContent 明文
     * @param markupContent    转义数据
     */
    protected TemplateUrlOutputModel(String plainTextContent, String markupContent) {
        // Protected; instances come from UrlOutputFormat.newTemplateMarkupOutputModel in this
        // package.
        super(plainTextContent, markupContent);
    }
}
