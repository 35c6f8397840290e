/*
 * Tests UUIDGenerator against a local REST server answering from files named after the method and
 * path of the ID-mapping query and create actions. The query reply always maps native ID a to
 * uuid-a, so a counts as mapped and any other ID as new, and create always accepts. The tests
 * check that only unmapped IDs are created, that stored UUIDs win, and that error statuses throw
 * ServiceException.
 */
package com.huawei.netmatrix.unicbb.proxy.idmapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UUIDGeneratorTest {
    private static final String QUERY = "POST__rest_idmappingservice_v1_ids_actions_query";

    private static final String CREATE = "POST__rest_idmappingservice_v1_ids_actions_create";

    @TempDir
    Path dir;

    private RemoteServicesStandIn server;

    @BeforeEach
    void start() throws Exception {
        server = RemoteServicesStandIn.start(dir, 0);
        System.setProperty("unicbb.rest.url", server.getUrl());
        // Set before each test; errorRepliesThrow overwrites these files to return 500.
        reply(QUERY, "200\n{\"idMappings\":[{\"id\":\"uuid-a\",\"nativeId\":\"a\"}]}");
        reply(CREATE, "200\n{}");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private void reply(String name, String content) throws Exception {
        Files.write(dir.resolve(name), content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void generatesIdsForUnmappedNativeIds() throws Exception {
        // The duplicate a must be collapsed: Collectors.toMap below throws on a repeated key, so
        // reaching the size check proves each native ID appears once.
        List<IDMap> maps = UUIDGenerator.generateUUIDs(Arrays.asList("a", "b", "a"));

        Map<String, String> byExid = maps.stream().collect(Collectors.toMap(IDMap::getExid, IDMap::getUuid));
        assertEquals(2, byExid.size());
        assertEquals("uuid-a", byExid.get("a"));
        assertFalse(byExid.get("b").isEmpty());
        List<Map<String, String>> requests = server.requests();
        // One query for all native IDs, then one create holding only b with the UUID returned for
        // it.
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).get("body").contains("\"nativeIds\""));
        String create = requests.get(1).get("body");
        assertTrue(create.contains("\"nativeId\":\"b\"") && create.contains(byExid.get("b")));
        assertFalse(create.contains("\"nativeId\":\"a\""));
    }

    @Test
    void createsOnlyMissingMappings() throws Exception {
        Map<String, String> idMap = new LinkedHashMap<>();
        idMap.put("a", "uuid-a");
        idMap.put("c", "uuid-c");

        // c is missing from the query reply, so only its pair is sent to create, and both pairs
        // come back.
        List<IDMap> maps = UUIDGenerator.createIdMaps(idMap);

        assertEquals(2, maps.size());
        String create = server.requests().get(1).get("body");
        assertTrue(create.contains("{\"id\":\"uuid-c\",\"nativeId\":\"c\"}"));
        assertFalse(create.contains("uuid-a"));
        // queryUUIDs for a known ID returns its single mapping.
        assertEquals(1, UUIDGenerator.queryUUIDs(Collections.singletonList("a")).size());
    }

    @Test
    void createReturnsTheStoredUuidOfAMappedId() throws Exception {
        Map<String, String> idMap = new LinkedHashMap<>();
        idMap.put("a", "uuid-other");
        idMap.put("c", "uuid-c");

        // The caller proposes uuid-other for a, but the stored uuid-a from the query is expected
        // to win.
        Map<String, String> byExid = UUIDGenerator.createIdMaps(idMap).stream()
            .collect(Collectors.toMap(IDMap::getExid, IDMap::getUuid));

        assertEquals("uuid-a", byExid.get("a"));
        assertEquals("uuid-c", byExid.get("c"));
    }

    @Test
    void errorRepliesThrow() throws Exception {
        // A 500 on create fails generation even though the query succeeds; a 500 with no body on
        // query fails the lookup.
        reply(CREATE, "500\n{\"exceptionId\":\"idmapping.create.failed\"}");
        assertThrows(ServiceException.class, () -> UUIDGenerator.generateUUIDs(Arrays.asList("b")));
        reply(QUERY, "500\n");
        assertThrows(ServiceException.class, () -> UUIDGenerator.queryUUIDs(Arrays.asList("a")));
    }
}
