/*
 * Tests GenCfgProxy reads and ParaCfgRegister registration against a local REST server that
 * answers from files in a temporary directory. Each file is named after the method and the request
 * path with slashes as underscores, holds the status on its first line and the body after it, and
 * may carry a .N suffix for the Nth call.
 */
package com.huawei.netmatrix.unicbb.proxy.gencfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.proxy.gencfg.model.ConfigurationsInfo;
import com.huawei.netmatrix.unicbb.proxy.gencfg.model.ParaCfgObject;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenCfgTest {
    /**
     * The path /rest/svc/paracfg/v1/configuration in file-name form.
     */
    private static final String SINGLE = "_rest_svc_paracfg_v1_configuration";

    @TempDir
    Path dir;

    private RemoteServicesStandIn server;

    @BeforeEach
    void start() throws Exception {
        server = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", server.getUrl());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private void reply(String name, String content) throws Exception {
        Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void readsParameters() throws Exception {
        // The single-value reply pads cfgvalue with spaces, and the read is expected to return it
        // trimmed.
        reply("GET_" + SINGLE, "200\n{\"domain\":\"d\",\"cfgkey\":\"k\",\"cfgvalue\":\" v1 \"}");
        reply("GET__rest_svc_paracfg_v1_configurations",
                "200\n{\"totalnum\":1,\"configurations\":[{\"domain\":\"d\",\"cfgkey\":\"k\",\"cfgvalue\":\"v2\"}]}");

        assertEquals("v1", GenCfgProxy.getFromParamCfg("d", "k&x"));
        List<ConfigurationsInfo> all = GenCfgProxy.getFromParamCfg("k");

        assertEquals("v2", all.get(0).getCfgvalue());
        List<Map<String, String>> requests = server.requests();
        // The & inside the key must be URL-encoded as %26 so it stays part of cfgkey instead of
        // starting a new parameter.
        assertEquals("domain=d&cfgkey=k%26x", requests.get(0).get("query"));
        assertEquals("cfgkey=k", requests.get(1).get("query"));
    }

    @Test
    void registersParametersRetryingUntilAccepted() throws Exception {
        // 503 for the first POST, 200 for the second: the register call is expected to retry until
        // accepted, making two requests.
        reply("POST_" + SINGLE + ".1", "503\n");
        reply("POST_" + SINGLE + ".2", "200\n");
        ParaCfgObject cfg = new ParaCfgObject();
        cfg.setDomain("d");
        cfg.setCfgkey("k");
        cfg.setCfgvalue("v");
        cfg.setReadonly("true");

        new ParaCfgRegister(Collections.singletonList(cfg)).callRestfulInterface();

        List<Map<String, String>> requests = server.requests();
        assertEquals(2, requests.size());
        String body = requests.get(1).get("body");
        assertTrue(body.contains("\"cfgkey\":\"k\"") && body.contains("\"cfgvalue\":\"v\""));
        // readonly is sent as the string true, and no validator field is sent.
        assertTrue(body.contains("\"readonly\":\"true\"") && !body.contains("validator"));
    }

    @Test
    void emptyOrErrorReplies() throws Exception {
        // A 200 with no body gives an empty string; an error status with an exceptionId body must
        // throw ServiceException.
        reply("GET_" + SINGLE, "200\n");
        assertEquals("", GenCfgProxy.getFromParamCfg("d", "k"));
        reply("GET_" + SINGLE, "500\n{\"exceptionId\":\"paracfg.error\"}");
        assertThrows(ServiceException.class, () -> GenCfgProxy.getFromParamCfg("d", "k"));
    }
}
