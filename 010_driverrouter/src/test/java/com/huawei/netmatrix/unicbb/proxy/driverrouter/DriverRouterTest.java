/*
 * Tests the driver-router helpers against a local HTTP server started fresh for each test in its
 * own temporary folder, while the class shares one Spring context from the META-INF/spring XML
 * files. Replies are registered through chainable reply(method, path, status, body) calls, and
 * requests(method, path) returns what was received. Each test therefore sets answers and also
 * inspects the queries and bodies the code sent. Covered are adapter URL lookup, controller
 * inventory queries, encrypted communication parameters, adapter error wrapping, owner-id mapping
 * in batches, and integrated-deployment checks driven by two system properties that stopStandIn
 * clears.
 */
package com.huawei.netmatrix.unicbb.proxy.driverrouter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.AuthInfo;
import com.huawei.netmatrix.unicbb.model.resource.ControllerMO;
import com.huawei.netmatrix.unicbb.model.resource.Device;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.adapter.AdapterResponse;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.ControllerDao;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.IntegratedDeployUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.ResourceType;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.controller.model.Type;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.driver.IesServiceFactory;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.driver.IesURLPrefix;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.exception.IesResponseDataException;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.util.AuthInfoUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.util.ControllerUtil;
import com.huawei.netmatrix.unicbb.proxy.driverrouter.util.OwnerIdUtil;
import com.huawei.netmatrix.unicbb.userpermission.ssl.EncryptionUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.ClassPathXmlApplicationContext;

class DriverRouterTest {
    private static final String DRIVER_URL = "/rest/ies/driverrouter/v1/driver/url";

    private static final String INSTANCE = "/rest/ies/systemaccesspoint/v1/instance";

    private static final String MAPPING_QUERY = "/rest/resource/v3/objects/action/mapping-query";

    private static final String SYSTEMS = "/rest/system-access/v1/accesspoint/systems";

    private static ClassPathXmlApplicationContext context;

    /**
     * Not static, so every test gets a new folder and server while the context above is built
     * once.
     */
    @TempDir
    Path dir;

    private RemoteServicesStandIn standIn;

    @BeforeAll
    static void startContext() {
        context = new ClassPathXmlApplicationContext("classpath*:META-INF/spring/*.xml");
    }

    @AfterAll
    static void closeContext() {
        context.close();
    }

    @BeforeEach
    void startStandIn() throws IOException {
        standIn = RemoteServicesStandIn.start(dir, 0);
        // Each server is new, so its URL is written to the property again before every test.
        System.setProperty("unicbb.rest.url", standIn.getUrl());
    }

    @AfterEach
    void stopStandIn() {
        standIn.stop();
        // Clears the integrated-deployment properties so a later test starts with the feature off,
        // which integratedDeploymentEdges checks first.
        System.clearProperty("unicbb.env.enableIntegratedDeployment");
        System.clearProperty("unicbb.env.OMGlobalAccessLBAddress");
    }

    /**
     * Builds one controller record whose name is "ctrl-" plus the id, the value the filter query
     * searches by.
     */
    private static String ctrl(String id, String product, String version, String host) {
        return String.format("{\"systemId\":\"%s\",\"name\":\"ctrl-%s\",\"productName\":\"%s\",\"version\":\"%s\","
            + "\"hostName\":\"%s\"}", id, id, product, version, host);
    }

    @Test
    void adapterUrlComesFromDriverRouterAndRequestGoesThere() throws Exception {
        standIn.reply("GET", DRIVER_URL, 200, "{\"retCode\":\"0\",\"data\":[{\"url\":\"/rest/adapter/c1\"}]}")
            .reply("POST", "/rest/adapter/c1/devices/d1", 200, "{\"ok\":true}");
        // The prefix from the driver router, plus "/devices/{id}" with {id} replaced from the map,
        // gives "/rest/adapter/c1/devices/d1".
        String url = IesServiceFactory.getTsdnAdapterUrl(null, "/devices/{id}", "c1",
            Collections.singletonMap("{id}", "d1"));
        assertEquals("/rest/adapter/c1/devices/d1", url);
        assertEquals("/rest/adapter/c1", IesServiceFactory.getAdapterUrlPrefix("c1", IesURLPrefix.NCETVPN_URL_PREFIX_V1));
        String query = URLDecoder.decode(standIn.requests("GET", DRIVER_URL).get(0).get("query"), "UTF-8");
        // The lookup query names the controller c1 and a service url built for it.
        assertTrue(query.contains("resourceInnerId=c1") && query.contains("serviceUrl=/v1/c1/tsdn/v1"), query);

        // The map is posted as a JSON body to the adapter url, and the raw response text is
        // returned.
        String reply = IesServiceFactory.getInstance()
            .requestAdapter(url, IesURLPrefix.TYPE_POST, null, Collections.singletonMap("name", "d1"), null)
            .getResponseContent();
        assertEquals("{\"ok\":true}", reply);
        assertEquals("{\"name\":\"d1\"}", standIn.requests("POST", "/rest/adapter/c1/devices/d1").get(0).get("body"));
    }

    @Test
    void emptyDriverRouterAnswerOrControllerIdFails() throws Exception {
        standIn.reply("GET", DRIVER_URL, 200, "{\"retCode\":\"0\",\"data\":[]}");
        // An empty data list from the driver router is an error, not an empty url.
        assertThrows(IesResponseDataException.class, () -> IesServiceFactory.getU2000AdapterUrl(null, "/x", "c1", null));
        assertThrows(ParamCheckException.class, () -> IesServiceFactory.queryIesUrl("", IesURLPrefix.TSDN_URL_PREFIX_V1, null));
        // Only one router request was made, so the empty controller id is rejected before any HTTP
        // call.
        assertEquals(1, standIn.requests("GET", DRIVER_URL).size());
    }

    @Test
    void controllerInventoryQueries() throws Exception {
        standIn.reply("GET", INSTANCE + "/c1", 200, ctrl("c1", "NCE-IP", "V100R019C10", "10.1.1.1"))
            .reply("GET", INSTANCE, 200, "[" + ctrl("c1", "NCE-IP", "V100R019C10", "10.1.1.1") + ","
                + ctrl("c2", "NCE-IP", "V100R017C10", "h") + "," + ctrl("c3", "NCE-T", "V100R019C10", "h") + ","
                + ctrl("c4", "NCE-IP", "V100R019C10SPTN", "h") + "]")
            .reply("GET", "/rest/system-access/v1/accesspoint/nativeid/system", 200, "{\"data\":[{\"instanceId\":\"i-1\"}]}")
            .reply("POST", "/rest/ies/systemaccesspoint/v1/masterslavestatus", 200, "{\"retCode\":\"00000000\"}");

        assertEquals("ctrl-c1", ControllerDao.queryController("c1").getName());
        // All four records come back as sent; the query asserted below carries the name and
        // pageNo=2.
        assertEquals(4, ControllerDao.queryFilterControllers(10, 2, true, "ctrl-c1").size());
        // Only c1 passes: c3 has another product name, and c2 and c4 differ from c1 in version
        // string.
        assertEquals(Collections.singletonList("c1"), ControllerUtil.getControllersByProductName(
            Collections.singleton("NCE-IP")).stream().map(ControllerMO::getId).collect(Collectors.toList()));
        assertEquals("i-1", ControllerDao.getInstanceIdByNativeId("n1"));
        // The call returns 0 for this retCode reply, and the body sent carries the new ip and the
        // instance id.
        assertEquals(0, context.getBean(ControllerDao.class).switchControllerIP("c1", "10.1.1.2"));

        // Requests to the instance list arrive in call order: first the filtered query, then the
        // product query.
        List<String> queries = standIn.requests("GET", INSTANCE).stream().map(r -> r.get("query"))
            .collect(Collectors.toList());
        assertTrue(queries.get(0).contains("name=ctrl-c1") && queries.get(0).contains("pageNo=2"), queries.get(0));
        assertTrue(queries.get(1).contains("product=controller"), queries.get(1));
        JsonNode switched = JsonUtil.toJsonNode(
            standIn.requests("POST", "/rest/ies/systemaccesspoint/v1/masterslavestatus").get(0).get("body"));
        assertEquals("10.1.1.2", switched.get("ip").asText());
        assertEquals("c1", switched.get("instanceId").asText());
    }

    @Test
    void noControllerDataGivesEmptyLists() throws Exception {
        // A message instead of a list yields empty results from both queries.
        standIn.reply("GET", INSTANCE, 200, "{\"msg\":\"query data is null\"}");
        assertTrue(ControllerDao.queryFilterControllers(10, 1, true, "x").isEmpty());
        assertTrue(context.getBean(ControllerDao.class).getAllTSDNControllers().isEmpty());
    }

    @Test
    void commParamsStayEncryptedAndControllerErrorsNameTheController() throws Exception {
        // paramInfo is a JSON string inside the JSON body, hence the double escaping.
        standIn.reply("GET", "/rest/ies/systemaccesspoint/v1/commparam", 200, "{\"data\":{\"hostName\":\"10.1.1.1\","
            + "\"paramInfo\":\"{\\\"userName\\\":\\\"admin\\\",\\\"port\\\":\\\"443\\\",\\\"password\\\":\\\"secret\\\"}\"}}");
        Device device = context.getBean(ControllerDao.class).queryControllerDevice("c1");
        assertTrue(standIn.requests("GET", "/rest/ies/systemaccesspoint/v1/commparam").get(0).get("query")
            .contains("systemId=c1"));
        assertEquals("10.1.1.1", device.getIp());
        // The stored parameters no longer hold the plain password, yet AuthInfoUtil returns it in
        // a form that EncryptionUtil.decode turns back into the original.
        assertFalse(device.getCommParams().contains("secret"));
        AuthInfo auth = AuthInfoUtil.getAuthInfo(device);
        assertEquals("admin", auth.getUserName());
        assertEquals("secret", new String(EncryptionUtil.decode(auth.getPassword())));
        // Without the cipher key property, encoding fails; finally puts the old value back for the
        // rest of the suite.
        String key = System.clearProperty("unicbb.cipher.key");
        try {
            assertThrows(CipherException.class, () -> EncryptionUtil.encode("secret".toCharArray()));
        } finally {
            System.setProperty("unicbb.cipher.key", key);
        }

        AdapterResponse reply = new AdapterResponse("c1", "/rest/x", 500, "boom");
        assertFalse(reply.isControllerSuccess());
        ServiceException error = reply.getServiceException();
        assertEquals(AdapterResponse.CTRL_RESPOND_ERROR, error.getId());
        // The first detail argument matches the host name from the commparam reply for c1,
        // followed by the url, the status and the body.
        assertArrayEquals(new String[] {"10.1.1.1", "/rest/x", "500", "boom"}, error.getExceptionArgs().getDetailArgs());
    }

    @Test
    void ownerIdsResolveThroughMappingQueryAndGatewayController() throws Exception {
        // Turns on integrated deployment and sets the OMGlobalAccessLBAddress value that later
        // replies are matched against.
        System.setProperty("unicbb.env.enableIntegratedDeployment", "true");
        System.setProperty("unicbb.env.OMGlobalAccessLBAddress", "10.9.9.9");
        // r1's owner 100 must be resolved further, while r2's owner c5 is a controller id whose
        // host equals that address.
        standIn.reply("POST", MAPPING_QUERY, 200,
                "{\"objList\":[{\"resId\":\"r1\",\"ownerId\":\"100\"},{\"resId\":\"r2\",\"ownerId\":\"c5\"}]}")
            .reply("GET", SYSTEMS + ".1", 200,
                "{\"data\":{\"totalPageNo\":2,\"objList\":[{\"ip\":\"10.9.9.9\",\"masterSlaveStatus\":\"1\","
                    + "\"slaveIp\":\"10.0.0.2\",\"instanceId\":\"i-0\"}]}}")
            .reply("GET", SYSTEMS + ".2", 200,
                "{\"data\":{\"totalPageNo\":2,\"objList\":[{\"ip\":\"10.9.9.9\",\"instanceId\":\"i-9\"}]}}")
            .reply("GET", INSTANCE + "/c5", 200, ctrl("c5", "NCE-IP", "V100R019C10", "10.9.9.9"));
        Map<String, String> owners = new HashMap<>();
        for (int i = 0; i < 250; i++) {
            owners.put("r" + i, "100");
        }
        // The map holds 250 resources owned by 100, plus x owned by 7.
        owners.put("x", "7");

        Map<String, String> result = OwnerIdUtil.queryOwnerIdByResId(owners, ResourceType.NE);
        assertEquals(Arrays.asList("i-9", "c5", "7"), Arrays.asList(result.get("r1"), result.get("r2"), result.get("x")));
        // Batch sizes of 200 and 50 add to 250, one fewer than the map holds, and x comes back
        // with its own owner 7.
        List<Integer> batches = standIn.requests("POST", MAPPING_QUERY).stream()
            .map(r -> JsonUtil.toJsonNode(r.get("body")).at("/query/rowFilter/simple").size()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(50, 200), batches);
        assertEquals("FixedNetworkElement",
            JsonUtil.toJsonNode(standIn.requests("POST", MAPPING_QUERY).get(0).get("body")).at("/query/className").asText());

        // With the properties still set, the address, owner 100 and c5 all count as
        // integrated-deployment controllers.
        assertTrue(IntegratedDeployUtil.isIntegratedDeployCtrl("10.9.9.9", Type.IP));
        assertTrue(IntegratedDeployUtil.isIntegratedDeployCtrl("100", Type.CID));
        assertTrue(IntegratedDeployUtil.isIntegratedDeployCtrl("c5", Type.CID));
    }

    @Test
    void integratedDeploymentEdges() throws Exception {
        // Properties are cleared after each test, so this is false; "TRUE" in upper case then
        // enables the feature.
        assertFalse(IntegratedDeployUtil.isIntegratedDeployCtrl("100", Type.CID));
        System.setProperty("unicbb.env.enableIntegratedDeployment", "TRUE");
        System.setProperty("unicbb.env.OMGlobalAccessLBAddress", "10.9.9.9");
        // For an id that nothing resolves, the result equals the boolean passed as the third
        // argument.
        assertTrue(IntegratedDeployUtil.isIntegratedDeployCtrl("unknown", Type.CID, true));
        assertFalse(IntegratedDeployUtil.isIntegratedDeployCtrl("unknown", Type.CID, false));

        // An empty mapping answer makes inquireOwnerIdByResId throw.
        standIn.reply("POST", MAPPING_QUERY, 200, "{\"objList\":[]}");
        assertThrows(ServiceException.class,
            () -> IntegratedDeployUtil.inquireOwnerIdByResId(Collections.singletonList("r1"), ResourceType.LINK));
        standIn.reply("POST", MAPPING_QUERY, 200, "{\"objList\":[{\"resId\":\"r1\",\"ownerId\":100}]}");
        // A numeric ownerId with the address property removed also throws.
        System.clearProperty("unicbb.env.OMGlobalAccessLBAddress");
        assertThrows(ServiceException.class,
            () -> IntegratedDeployUtil.inquireOwnerIdByResId(Collections.singletonList("r1"), ResourceType.PORT));
        // The single-resource overload returns "100" for r1 here.
        assertEquals("100", OwnerIdUtil.queryOwnerIdByResId("100", "r1", ResourceType.PORT));
    }
}
