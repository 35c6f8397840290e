/*
 * Tests turning table rows into JSON through a mapping template: each row title names a script of
 * setJsonPath calls that place the cell value, or a fixed value, at a JSON path.
 */
package com.huawei.netmatrix.unicbb.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.model.base.mappingtemplate.ObjectMappingTemplate;
import com.huawei.netmatrix.unicbb.model.util.mappingtemplate.MappingTemplateHelper;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MappingTemplateHelperTest {
    /**
     * The Port script makes two calls; the second writes the fixed text router instead of the
     * cell.
     */
    private static final String TEMPLATE = "{\"fileMappingTemplates\":[{\"csvMapping\":{\"customizedFileMapping\":["
        + "{\"title\":\"Name\",\"mappingScript\":\"setJsonPath('$.device.name')\"},"
        + "{\"title\":\"Port\",\"mappingScript\":\"setJsonPath('$.device.ports[0].no');setJsonPath('$.device.type','router')\"},"
        + "{\"title\":\"Vlans\",\"mappingScript\":\"setJsonPath('$.device.vlans[0]')\"},"
        + "{\"title\":\"Attrs\",\"mappingScript\":\"setJsonPath('$.device.attrs')\"}]}}]}";

    @Test
    void rowsBecomeJsonByTheTitleScripts() {
        ObjectMappingTemplate template = JsonUtil.fromJson(TEMPLATE, ObjectMappingTemplate.class);
        Map<String, Object> row = new HashMap<>();
        row.put("Name", "ne1");
        row.put("Port", "p1");
        // Cells holding JSON text are parsed, so vlans[0] receives the whole list and the result
        // nests it as a list inside a list.
        row.put("Vlans", "[\"10\",\"20\"]");
        row.put("Attrs", "{\"k\":\"v\"}");
        row.put("Unknown", "x");
        Map<String, Object> second = new HashMap<>();
        second.put("Name", "ne2");

        List<String> jsons = MappingTemplateHelper.INSTANCE.toJsonFromMapping(Arrays.asList(row, second), template);

        Map<String, Object> device = (Map<String, Object>) JsonUtil.fromJson(jsons.get(0), Map.class).get("device");
        assertEquals("ne1", device.get("name"));
        assertEquals("router", device.get("type"));
        // ports[0].no creates a list whose first element is an object with the key no.
        assertEquals(Arrays.asList(map("no", "p1")), device.get("ports"));
        assertEquals(Arrays.asList(Arrays.asList("10", "20")), device.get("vlans"));
        assertEquals(map("k", "v"), device.get("attrs"));
        // The second row has only Name, so the Port script does not run and no type router
        // appears.
        assertEquals("{\"device\":{\"name\":\"ne2\"}}", jsons.get(1));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
