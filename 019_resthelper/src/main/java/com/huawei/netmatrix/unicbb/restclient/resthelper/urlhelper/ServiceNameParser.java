/*
 * Maps a request URL to a service name using a properties file under the app root's etc/restconf
 * directory, read once by a lazily created singleton. getMappedServiceName normalizes the URL,
 * cuts it at the first version segment, swaps in fixed keys for message-queue URLs, then looks the
 * prefix up as an exact key. Failing that, matchUrl tests the prefix against every key as a
 * regular expression.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper.urlhelper;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.util.file.FileUtils;

import java.io.File;
import java.text.Normalizer;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ServiceNameParser
 */
public final class ServiceNameParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ServiceNameParser.class);

    private static final String URL_KEY_WORD_SERVICE_NAME_MAPPING_FILE = "service_name_mapper.properties";
    /**
     * Lazy group 1 takes everything before the first /v<digits>/ segment; e.g.
     * /rest/orders/v1/items/v2/x gives /rest/orders.
     */
    private static final Pattern PATTERN = Pattern.compile("(.*?)(/v\\d+/)");
    private static final String TOPIC = "/mq/topics";
    private static final String MQ = "/mq";
    /**
     * Created on the first getInstance call and guarded by that method's lock, so the file is read
     * once.
     */
    private static ServiceNameParser reader;
    private final Properties prop;

    private ServiceNameParser() {
        String filePath = getEtcFilePath() + File.separator + "restconf"
                + File.separator + "service_name_mapper.properties";
        prop = FileUtils.readPropertiesFile(filePath);
    }

    public static synchronized ServiceNameParser getInstance() {
        if (reader == null) {
            reader = new ServiceNameParser();
        }
        return reader;
    }

    /**
     * getMappedServiceName
     *
     * @param url url
     * @return 服务名
     */
    public String getMappedServiceName(String url) {
        String urlPrefix;
        Pattern pattern = PATTERN;
        // NFKC folds compatibility characters, such as full-width slashes or digits, to their
        // plain forms before the pattern runs.
        String newValue = Normalizer.normalize(url, Normalizer.Form.NFKC);
        Matcher matcher = pattern.matcher(newValue);
        if (matcher.find()) {
            urlPrefix = matcher.group(1);
        } else {
            urlPrefix = newValue;
        }
        LOGGER.info("extractServiceNameFromUrl url is : {}", url);
        LOGGER.info("extractServiceNameFromUrl urlPrefix is : {}", urlPrefix);
        // With no loaded properties the result is an empty string, not null, and this check comes
        // before the queue rules.
        if (prop == null) {
            return "";
        }
        // Queue rules test the original URL, not the normalized prefix: a URL starting with
        // /mq/topics uses that key, and any other containing /mq uses /mq; e.g. /rest/mq/x looks
        // up /mq.
        if (url.startsWith(TOPIC)) {
            urlPrefix = TOPIC;
        } else if (url.contains(MQ)) {
            urlPrefix = MQ;
        }
        String serviceName = prop.getProperty(urlPrefix);
        if (serviceName != null) {
            return serviceName;
        }
        return matchUrl(urlPrefix);
    }

    /**
     * Each key is a whole-string regular expression; Properties iteration order is not defined, so
     * when several keys match, which value wins is not fixed, and no match gives null.
     */
    private String matchUrl(String urlPrefix) {
        Set<Map.Entry<Object, Object>> entrySet = prop.entrySet();
        for (Map.Entry<Object, Object> entry : entrySet) {
            String propUrl = (String) entry.getKey();
            if (urlPrefix.matches(propUrl)) {
                return (String) entry.getValue();
            }
        }
        return null;
    }

    private String getEtcFilePath() {
        return DefaultEnvUtil.getAppRoot() + File.separator + "etc";
    }
}
