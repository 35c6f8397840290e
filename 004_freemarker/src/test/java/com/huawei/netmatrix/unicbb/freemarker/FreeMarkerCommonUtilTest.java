/*
 * Renders FreeMarker templates through FreeMarkerCommonUtil and parses the output as JSON to check
 * the template methods the utility registers. A @BeforeAll step writes a function-name properties
 * file under a temporary deploy directory and points the unicbb.deploy.dir system property at it;
 * this must happen before any rendering. render builds a fresh configuration for each call and
 * exposes the data object under the name data. The request path and method are set for the current
 * thread before rendering, so the service and interface name lookups see POST on
 * /restconf/v1/devices.
 */
package com.huawei.netmatrix.unicbb.freemarker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.as.util.Pair;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeMarkerCommonUtilTest {
    @TempDir
    static Path deployDir;

    @BeforeAll
    static void deployFuncNames() throws Exception {
        Path dir = Files.createDirectories(deployDir.resolve("NCE/Product/MCSDNBaseService/mcsdnbaseservice/en_US"));
        Files.write(dir.resolve("devicemgr_funcname.properties"),
            "post_/restconf/v1/devices=Create device\n".getBytes(StandardCharsets.UTF_8));
        // A JVM-wide property, so it stays set for any later tests run in the same JVM.
        System.setProperty("unicbb.deploy.dir", deployDir.toString());
    }

    /**
     * Each call registers the template under the fixed name t in a new loader, so calls never
     * share templates.
     */
    private static String render(String template, Object data) throws Exception {
        StringTemplateLoader loader = new StringTemplateLoader();
        loader.putTemplate("t", template);
        Configuration cfg = FreeMarkerCommonUtil.initFreeMarkerCfg(loader, false, null);
        StringWriter out = new StringWriter();
        // Templates reach the object under the key data, for example data.name.
        cfg.getTemplate("t").process(FreeMarkerCommonUtil.processFreeMarkerParas("data", data), out);
        return out.toString();
    }

    @Test
    void templateUsesEveryRegisteredMethod() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // The embedded quote must be escaped by jval, or the output will not parse as JSON.
        data.put("name", "ne\"1");
        // The string TRUE is expected to come out of bval as the JSON boolean true.
        data.put("up", "TRUE");
        data.put("count", 1234567);
        // Two of the three ports have slot 1, so getSons on slot 1 is expected to return ports a
        // and c in that order.
        data.put("ports", Arrays.asList(map("slot", "1", "no", "a"), map("slot", "2", "no", "b"),
            map("slot", "1", "no", "c")));
        data.put("attrs", map("vendor", "acme", "model", "x1"));
        data.put("json", "{\"k\":[1,2]}");
        data.put("secret", "s3cret");
        // Must come before render: the test expects the service name devicemgr and the interface
        // name Create device for this request.
        FreeMarkerCommonUtil.setCurThreadRequestInfo(new Pair<>("/restconf/v1/devices", "POST"));

        String out = render("{\"name\":${jval(data.name)},\"up\":${bval(data.up)},\"count\":${data.count},"
            + "\"vendor\":${jmap(data.attrs, 'vendor')},\"none\":${jmap(data.attrs, 'x', 'd')},"
            + "\"attrs\":${toJson(data.attrs)},\"k\":${jsonToString(fromJson(data.json).k)},"
            + "\"slot1\":${toJson(getSons(data.ports, 'slot', '1'))},\"id\":\"${juuid()}\","
            + "\"secret\":\"${decrypt(encrypt(data.secret))}\",\"enc\":${jencrypt(data.secret)},"
            + "\"service\":\"${getServiceName()}\",\"func\":${getInterfaceName()}}", data);

        Map<String, Object> json = JsonUtil.fromJson(out, Map.class);
        assertEquals("ne\"1", json.get("name"));
        assertEquals(true, json.get("up"));
        assertEquals(1234567, json.get("count"));
        assertEquals("acme", json.get("vendor"));
        // Key x is absent from attrs, so jmap is expected to fall back to the default d.
        assertEquals("d", json.get("none"));
        assertEquals(map("vendor", "acme", "model", "x1"), json.get("attrs"));
        assertEquals(Arrays.asList(1, 2), json.get("k"));
        assertEquals(Arrays.asList(map("slot", "1", "no", "a"), map("slot", "1", "no", "c")), json.get("slot1"));
        // juuid must produce a lowercase UUID in 8-4-4-4-12 hex form.
        assertTrue(((String) json.get("id")).matches("[0-9a-f]{8}-([0-9a-f]{4}-){3}[0-9a-f]{12}"));
        assertEquals("s3cret", json.get("secret"));
        // The jencrypt output, fed back in as data, must decrypt to the original text.
        assertEquals("s3cret", render("${decrypt(data)}", json.get("enc")));
        assertEquals("devicemgr", json.get("service"));
        assertEquals("Create device", json.get("func"));
    }

    @Test
    void quotesAndLineBreaksInStringsKeepTheJsonValid() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("text", "line1\nline2");
        data.put("attrs", map("note", "say \"hi\"\nbye"));

        String out = render("{\"text\":${jval(data.text)},\"note\":${jmap(data.attrs, 'note')},"
            + "\"none\":${jmap(data.attrs, 'x', 'a\"b')}}", data);

        // A plain ObjectMapper rejects unescaped control characters, so this parse checks the
        // escaping directly.
        Map<String, Object> json = new ObjectMapper().readValue(out, Map.class);
        assertEquals("line1\nline2", json.get("text"));
        assertEquals("say \"hi\"\nbye", json.get("note"));
        assertEquals("a\"b", json.get("none"));
    }

    /**
     * Builds a map from alternating keys and values; an odd count makes the last kv[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> map(String... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }
}
