package com.huawei.netmatrix.unicbb.freemarker.impl;

import freemarker.core.CommonMarkupOutputFormat;
import freemarker.template.TemplateModelException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @InterfaceName 定义Url 编码输出格式的基础属性
 */
public final class UrlOutputFormat extends CommonMarkupOutputFormat<TemplateUrlOutputModel> {

    private static final Logger LOGGER = LoggerFactory.getLogger(UrlOutputFormat.class);

    /**
     * UrlOutputFormat 单例
     */
    public static final UrlOutputFormat INSTANCE = new UrlOutputFormat();

    /**
     * 获取格式名称
     *
     * @return 格式名称
     */
    @Override
    public String getName() {
        return "URL";
    }

    /**
     * getMimeType设置
     *
     * @return null
     */
    @Override
    public String getMimeType() {
        return null;
    }

    /**
     * 以 UTF-8 进行 URL 编码后输出
     *
     * @param textToEsc 待编码文本
     * @param out       输出流
     */
    @Override
    public void output(String textToEsc, Writer out) throws IOException, TemplateModelException {
        try {
            // Form encoding: "a b&c" is written as "a+b%26c", so a space becomes "+" rather than
            // "%20".
            out.write(URLEncoder.encode(textToEsc, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this path is not expected; it is still logged
            // and rethrown.
            LOGGER.error("url encode error.", e);
            throw new TemplateModelException(e);
        }
    }

    /**
     * @param plainTextContent 明文
     * @return 以 UTF-8 进行 URL 编码后的文本
     */
    @Override
    public String escapePlainText(String plainTextContent) throws TemplateModelException {
        // Plain text is URL-encoded with UTF-8 here, the same way as when written through output.
        try {
            return URLEncoder.encode(plainTextContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("url encode error.", e);
            throw new TemplateModelException(e);
        }
    }

    /**
     * isLegacyBuiltInBypassed设置
     *
     * @return false
     */
    @Override
    public boolean isLegacyBuiltInBypassed(String builtInName) throws TemplateModelException {
        // Legacy escaping built-ins still take effect in this format.
        return false;
    }

    /**
     * outputFormat.get
     *
     * @return 新的 TemplateUrlOutputModel
     */
    @Override
    protected TemplateUrlOutputModel newTemplateMarkupOutputModel(String plainTextContent, String markupContent)
            throws TemplateModelException {
        return new TemplateUrlOutputModel(plainTextContent, markupContent);
    }
}
