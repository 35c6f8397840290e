/*
 * Builds FreeMarker configurations and per-render data models. initFreeMarkerCfg sets template
 * loading, locale, encoding, number format, hook-supplied methods and a custom output format.
 * processFreeMarkerParas places the helper methods from the impl package beside one caller object
 * under a caller-chosen key. The per-thread request pair stored by setCurThreadRequestInfo is read
 * by the service-name and interface-name helpers during rendering, so it must be set on the
 * rendering thread first. processResponseParas adds entries to an existing model, and isFtl is a
 * quick check for template markers.
 */
package com.huawei.netmatrix.unicbb.freemarker;

import com.google.common.collect.Maps;
import com.huawei.bsp.as.util.Pair;
import com.huawei.netmatrix.unicbb.freemarker.impl.AgileBuiltinTemplateMethod;
import com.huawei.netmatrix.unicbb.freemarker.impl.AllocUuid;
import com.huawei.netmatrix.unicbb.freemarker.impl.BoolValue;
import com.huawei.netmatrix.unicbb.freemarker.impl.EncryptValue;
import com.huawei.netmatrix.unicbb.freemarker.impl.FuncDecrypt;
import com.huawei.netmatrix.unicbb.freemarker.impl.FuncEncrypt;
import com.huawei.netmatrix.unicbb.freemarker.impl.FuncGetInterfaceName;
import com.huawei.netmatrix.unicbb.freemarker.impl.FuncGetServiceName;
import com.huawei.netmatrix.unicbb.freemarker.impl.GetSonDataModels;
import com.huawei.netmatrix.unicbb.freemarker.impl.JsonMap;
import com.huawei.netmatrix.unicbb.freemarker.impl.JsonParser;
import com.huawei.netmatrix.unicbb.freemarker.impl.JsonStringify;
import com.huawei.netmatrix.unicbb.freemarker.impl.JsonToString;
import com.huawei.netmatrix.unicbb.freemarker.impl.JsonValue;
import com.huawei.netmatrix.unicbb.freemarker.impl.UrlOutputFormat;

import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FreeMarkerCommonUtil {
    public static final String TO_JSON = "toJson";

    public static final String JVAL = "jval";

    public static final String BVAL = "bval";

    public static final String FROM_JSON = "fromJson";

    /**
     * Request pair for the current thread. A thread reused for another request keeps the old pair
     * unless it is set again.
     */
    static ThreadLocal<Pair<String, String>> curThreadRequestInfo = new ThreadLocal<>();

    private static final String CURRENT_SERVICE_NAME = "getServiceName";

    private static final String CURRENT_INTERFACE_NAME = "getInterfaceName";

    private static final String ENCRYPT = "encrypt";

    private static final String DECRYPT = "decrypt";

    private static final String JSON_MAP = "jmap";

    private static final String ENCRYPT_VALUE = "jencrypt";

    private static final Logger LOGGER = LoggerFactory.getLogger(FreeMarkerCommonUtil.class);

    private FreeMarkerCommonUtil() {
    }

    public static void setCurThreadRequestInfo(Pair<String, String> requestInfo) {
        curThreadRequestInfo.set(requestInfo);
    }

    public static Pair<String, String> getCurThreadRequestInfo(){
        return curThreadRequestInfo.get();
    }

    /**
     * Returns a new Configuration on every call. A null loader leaves the template loader unset
     * here, and a null customMethod skips the hook step.
     */
    public static Configuration initFreeMarkerCfg(TemplateLoader loader, boolean isCompatiable,
                                                  FreemarkerHook customMethod) {
        LOGGER.info("init freeMarkerCfg begin!");
        Configuration freeMarkerCfg = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
        if (loader != null) {
            freeMarkerCfg.setTemplateLoader(new MultiTemplateLoader(new TemplateLoader[] {loader}));
        }
        freeMarkerCfg.setLocale(Locale.ENGLISH);
        freeMarkerCfg.setDefaultEncoding("utf-8");
        freeMarkerCfg.setClassicCompatible(isCompatiable);
        // With the pattern "#", numbers print without grouping separators or decimals, so 1234567
        // renders as 1234567 rather than 1,234,567.
        freeMarkerCfg.setNumberFormat("#");

        // 用户自定义freemark方法
        if (customMethod != null) {
            // Hook methods become shared variables seen by every template of this configuration. A
            // data-model entry with the same name, such as one added by processFreeMarkerParas,
            // takes precedence over them.
            customMethod.getFreemarkerMethod()
                    .forEach((key, value) -> freeMarkerCfg.setSharedVariable(key, value));
        }

        freeMarkerCfg.setRegisteredCustomOutputFormats(Arrays.asList(UrlOutputFormat.INSTANCE));
        LOGGER.info("init freeMarkerCfg end!");

        return freeMarkerCfg;
    }

    public static Map<String, Object> processFreeMarkerParas(String name, Object object) {
        Map<String, Object> paras = Maps.newHashMap();
        // A null object or blank name yields an empty map with none of the helper functions below.
        if (Objects.isNull(object) || StringUtils.isBlank(name)) {
            LOGGER.error("object is null or name is empty.");
            return paras;
        }
        paras.put(BVAL, new BoolValue());
        paras.put(JVAL, new JsonValue());
        paras.put(TO_JSON, new JsonStringify());
        paras.put(FROM_JSON, new JsonParser());
        paras.put(CURRENT_SERVICE_NAME, new FuncGetServiceName());
        paras.put(CURRENT_INTERFACE_NAME, new FuncGetInterfaceName());
        paras.put(ENCRYPT, new FuncEncrypt());
        paras.put(DECRYPT, new FuncDecrypt());
        paras.put(JSON_MAP, new JsonMap());
        paras.put(ENCRYPT_VALUE, new EncryptValue());
        // Built-in methods are keyed by their own getMethodName, so AllocUuid appears as "juuid"
        // and GetSonDataModels as "getSons".
        for (AgileBuiltinTemplateMethod method : new AgileBuiltinTemplateMethod[] {new AllocUuid(),
            new GetSonDataModels(), new JsonToString()}) {
            paras.put(method.getMethodName(), method);
        }
        // This entry is put last, so a name equal to a helper key, for example "jval", replaces
        // that helper with the caller's object.
        paras.put(name, object);
        return paras;
    }

    public static void processResponseParas(Map<String, Object> paras, String name, Object value) {
        // A null map is ignored, and an existing key is overwritten.
        if (paras != null)
            paras.put(name, value);
    }

    public static boolean isFtl(String value) {
        // StringUtils.indexOf returns -1 for null, so null and "abc" give false, while "${x}" or
        // "<#if" give true.
        return StringUtils.indexOf(value, "$") > -1 || StringUtils.indexOf(value, "#") > -1;
    }
}
