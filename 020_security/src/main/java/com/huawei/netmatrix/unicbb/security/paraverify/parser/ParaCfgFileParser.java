/*
 * Loads parameter-verification rules from a JSON array and appends each entry to a caller-supplied
 * list as a ParaVerifyObj. The array comes either from a fixed per-application path or from a
 * caller's stream. Both entry points share one static ObjectMapper. They log read failures instead
 * of throwing, so callers learn the outcome only from what was added to their list.
 */
package com.huawei.netmatrix.unicbb.security.paraverify.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyCfgFileObj;
import com.huawei.netmatrix.unicbb.security.paraverify.model.ParaVerifyObj;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ParaCfgFileParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParaCfgFileParser.class);
    private static final ParaCfgFileParser INSTANCE = new ParaCfgFileParser();

    /**
     * Shared by both parse methods; the static block below configures it at class load, before any
     * call can use it.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        // Lets the rule file use single-quoted JSON strings as well as double-quoted ones.
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
    }

    private ParaCfgFileParser() {
    }

    public static ParaCfgFileParser getInstance() {
        return INSTANCE;
    }


    /**
     * Parse paraverify.json.
     */
    public void parseFile(String appName, List<ParaVerifyObj> paraVerifyCfgData) {
        // With appName "demo" the path is <app root>/module/demo/config/paraverify.json, built
        // with the platform separator throughout.
        String filePath = DefaultEnvUtil.getAppRoot() + java.io.File.separator + "module"
                + File.separator + appName + File.separator + "config"
                + File.separator + "paraverify.json";
        File jsonFile = new File(filePath);
        try {
            if (!jsonFile.exists()) {
                LOGGER.error("paraverify.json not exists.");
                return;
            }
            // The whole array is read before any conversion, so a read or syntax error leaves the
            // caller's list untouched.
            ParaVerifyCfgFileObj[] list = MAPPER.readValue(jsonFile, ParaVerifyCfgFileObj[].class);
            for (ParaVerifyCfgFileObj cfgObj : list) {
                paraVerifyCfgData.add(cfgObj.toParaVerifyObj());
            }
        } catch (IOException e) {
            LOGGER.warn("Parse paraverify.json error.", e);
        }
    }

    /**
     * Parse parameter verification rules from a stream, closing the stream afterwards.
     */
    public void parseFile(InputStream inputfileStream, List<ParaVerifyObj> paraVerifyCfgData) {
        try {
            ParaVerifyCfgFileObj[] list =
                    MAPPER.readValue(inputfileStream, ParaVerifyCfgFileObj[].class);
            for (ParaVerifyCfgFileObj cfgObj : list) {
                paraVerifyCfgData.add(cfgObj.toParaVerifyObj());
            }
        } catch (IOException e) {
            LOGGER.warn("Parse paraverify.json error.", e);
        } finally {
            // The stream is closed here even when parsing fails, so the caller must not reuse it
            // afterwards.
            if (inputfileStream != null) {
                try {
                    inputfileStream.close();
                } catch (IOException e) {
                    LOGGER.warn("Parse paraverify error, close inputfileStream failed", e);
                }
            }
        }
    }
}
