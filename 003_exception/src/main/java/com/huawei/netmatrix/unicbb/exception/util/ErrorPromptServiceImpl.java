/*
 * Looks up localized prompt texts for exception ids. The constructor loads the application's zh_CN
 * and en_US error-code property files once, and the OSS language read when the instance is created
 * picks which set each lookup uses. getErrorPrompt returns null when the id has no _desc entry.
 * Otherwise it returns a map with the keys descArgs, reasonArgs, detailArgs and adviceArgs. Each
 * value is a one-element array with the formatted text for the id plus the matching suffix.
 */
package com.huawei.netmatrix.unicbb.exception.util;

import com.huawei.bsp.as.util.PropertiesUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ExceptionArgs;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 加载属性文件服务类，用来获取异常提示信息<br>
 */
public class ErrorPromptServiceImpl {
    private static final Logger LOGGER = LoggerFactory
        .getLogger(ErrorPromptServiceImpl.class);
    /**
     * Any value other than zh_CN, the string form of the simplified Chinese locale, selects the
     * English properties.
     */
    private final String lANGUAGE = DefaultEnvUtil.getOssLang();
    private Properties cnProp;
    private Properties enProp;

    public ErrorPromptServiceImpl() {
        // Both files are under the app root at pub/i18n, in a zh_CN or en_US folder, and are named
        // after the application with an _errorcode.properties suffix.
        String i18nRoot = DefaultEnvUtil.getAppRoot() + File.separator + "pub" + File.separator + "i18n" + File.separator;
        try {
            cnProp = PropertiesUtil.loadProperties(i18nRoot
                + "zh_CN" + File.separator + DefaultEnvUtil.getAppName() + "_errorcode.properties");
            enProp = PropertiesUtil.loadProperties(i18nRoot
                + "en_US" + File.separator + DefaultEnvUtil.getAppName() + "_errorcode.properties");
        } catch (IOException e) {
            // Both sets are reset even if the zh_CN file had loaded. After that, every lookup
            // finds no entries and getErrorPrompt returns null.
            cnProp = new Properties();
            enProp = new Properties();
            LOGGER.warn("fail to load resources bundle.");
        }
    }

    /**
     * 获取提示文本信息
     * @param exceptionId 异常码
     * @param args args
     * @return String
     */
    public Object getErrorPrompt(String exceptionId, ExceptionArgs args) {
        if (Locale.SIMPLIFIED_CHINESE.toString().equals(lANGUAGE)) { // 加载ZH_CN的属性文件
            return doGetErrorPrompt(exceptionId, cnProp, args);
        } else { // 加载en_US的属性文件
            return doGetErrorPrompt(exceptionId, enProp, args);
        }
    }

    /**
     * Returns the raw entry, not formatted with MessageFormat, or null when the selected file has
     * no entry for the key.
     */
    public String getProperties(String key) {
        if (Locale.SIMPLIFIED_CHINESE.toString().equals(lANGUAGE)) { // 加载ZH_CN的属性文件
            return cnProp.getProperty(key);
        } else { // 加载en_US的属性文件
            return enProp.getProperty(key);
        }
    }

    private Object doGetErrorPrompt(String exceptionId, Properties localProp, ExceptionArgs args) {
        String desc = localProp.getProperty(exceptionId
            + "_desc");
        // The _desc entry decides whether the id is known. Reason, detail and advice entries may
        // be missing; each missing one falls back to its own key text.
        if (desc == null) {
            return null;
        }

        HashMap<String, Object> obj = new HashMap<String, Object>();

        // Description
        obj.put("descArgs", new String[] {
            getProperty(
                exceptionId + "_desc", localProp, args == null
                    ? null : args.getDescArgs())
        });

        // Reason
        obj.put("reasonArgs", new String[] {
            getProperty(exceptionId
                + "_reason", localProp, args == null ? null : args.getReasonArgs())
        });

        // Detail
        obj.put("detailArgs", new String[] {
            getProperty(exceptionId
                + "_detail", localProp, args == null ? null : args.getDetailArgs())
        });

        // Advice
        obj.put("adviceArgs", new String[] {
            getProperty(exceptionId
                + "_advice", localProp, args == null ? null : args.getAdviceArgs())
        });

        return obj;
    }

    /**
     * 解析异常提示信息,将code转成message.如果没有找到code则原样返回
     * @param code 异常码
     * @param prop prop
     * @param args args
     * @return String
     */
    @SuppressWarnings({
        "squid:S1301"
    })
    private String getProperty(String code, Properties prop, String[] args) {
        // When the code is absent, its own name becomes the pattern, so E1_reason with any
        // arguments gives E1_reason. An empty formatted result also falls back to the code, and a
        // null prop returns the code without formatting.
        String resDefine = "";
        if (prop != null) {
            resDefine = prop.getProperty(code, code);
            if (args != null) {
                resDefine = MessageFormat.format(resDefine, (Object[]) args);
            }
            return StringUtils.isEmpty(resDefine) ? code : resDefine;
        } else {
            return code;
        }
    }
}
