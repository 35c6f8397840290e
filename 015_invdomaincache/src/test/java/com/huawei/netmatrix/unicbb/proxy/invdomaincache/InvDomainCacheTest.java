/*
 * Runs the domain cache module end to end against a local REST server, Redis and the database
 * table inv_domain_group_members. The static start() writes reply files, points unicbb.rest.url
 * and the MQ topics at them, clears leftover Redis keys and the table, builds the Spring context
 * and waits for the first load. The tests then run in @Order sequence, and each builds on the rows
 * the earlier ones left. Checks read the table through rows(), which renders each row as
 * resId/category, and changes made by messages are waited for with await().
 */
package com.huawei.netmatrix.unicbb.proxy.invdomaincache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Sets;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.netmatrix.unicbb.cache.util.RedisUtil;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.IResMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.ResMessageEvent;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.external.impl.GroupCacheHelper;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.GroupClient;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.cache.GroupLock;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.sync.GroupSync;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.handler.GroupMembersDao;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.mybatis.model.MemberDO;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.odrs.message.ResGroupMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.message.SDNOMessagePublisher;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;
import com.huawei.netmatrix.unicbb.proxy.message.model.RemoteSDNOMessage;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.unicbb.stubs.server.RemoteServicesStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericXmlApplicationContext;

import redis.clients.jedis.Jedis;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class InvDomainCacheTest {
    private static final String GROUP_TOPIC = "resource-group-change";

    private static final String AFFECTED_TOPIC = "resource-affected-group";

    /**
     * Queries go straight to the data source rather than through the DAO, so the assertions see
     * the table exactly as written.
     */
    private static final DataSource DB = MapperManager.dataSource();

    /**
     * Holds the reply files the server answers from; it is static so start() can write into it
     * before any test runs.
     */
    @TempDir
    static Path dir;

    private static RemoteServicesStandIn server;

    private static GenericXmlApplicationContext ctx;

    private static GroupMembersDao dao;

    @BeforeAll
    static void start() throws Exception {
        // Each reply file pairs a request with a 200 status and a JSON body; here the category
        // list names 1002 and 1004.
        respond("GET__rest_resource_v2_groups_categories", "{\"categories\":[1002,1004]}");
        // Group 10 has the member ne-a and subnet s10; group 11 names 10 as its parent and has
        // subnet s11.
        respond("GET__rest_resource_v2_groups_category_1002", "{\"groups\":[{\"groupId\":10,\"members\":[\"ne-a\"],"
                + "\"rules\":[{\"field\":\"domainSubnetId\",\"values\":[\"s10\"]}]},{\"groupId\":11,\"parentGrpId\":10,"
                + "\"rules\":[{\"field\":\"domainSubnetId\",\"values\":[\"s11\"]}]}],\"isTruncated\":false}");
        // Category 1004 comes in two pages: the first is truncated with marker m1 and the second
        // ends the listing. The first test checks that the second request carries marker=m1.
        respond("GET__rest_resource_v2_groups_category_1004.1",
                "{\"groups\":[{\"groupId\":20,\"members\":[\"ne-c\"]}],\"marker\":\"m1\",\"isTruncated\":true}");
        respond("GET__rest_resource_v2_groups_category_1004.2", "{\"groups\":[{\"groupId\":21}],\"isTruncated\":false}");
        // Successive member replies match the groups in load order, as the first test's rows show:
        // group 10 gets ne-b from .1, group 11 nothing from .2, group 20 ne-d from .3 and group 21
        // ne-e from .4. Later tests rewrite .4 and expect its members, so further member requests
        // are answered from it.
        members(".1", "ne-b");
        members(".2");
        members(".3", "ne-d");
        members(".4", "ne-e");
        // s11 from this reply shows up in the rows of every group in the first test, while "3"
        // appears in none.
        respond("POST__rest_resource_v1_mes_group_instances",
                "{\"objList\":[{\"domainSubnetId\":\"s11\"},{\"domainSubnetId\":\"3\"}]}");
        server = RemoteServicesStandIn.start(dir, 0);
        // The URL and topic list are set before the context below is built, so it is created
        // against them.
        System.setProperty("unicbb.rest.url", server.getUrl());
        System.setProperty("unicbb.mq.topics", GROUP_TOPIC + "," + AFFECTED_TOPIC + ",resource-group-category-change");
        // Lock keys (GroupOperation:, as the lock test shows) and load keys left in Redis would
        // carry over into this run, so they are deleted first.
        try (Jedis jedis = RedisUtil.getJedis()) {
            jedis.keys("GroupOperation:*").forEach(jedis::del);
            jedis.keys("invdomaincache_load*").forEach(jedis::del);
        }
        try (Connection connection = DB.getConnection(); Statement statement = connection.createStatement()) {
            // Dropping the table lets createTable below start from an empty table.
            statement.execute("DROP TABLE IF EXISTS inv_domain_group_members");
        }
        ctx = new GenericXmlApplicationContext("classpath*:META-INF/spring/*.xml");
        dao = ctx.getBean(GroupMembersDao.class);
        dao.createTable();
        // A row for group 999, which no listing returns, shows that the startup load deletes
        // groups that are gone.
        dao.insertResGroupMember(999, member("gone", 0));
        ctx.getBean(GroupCacheHelper.class).initDBCache("invdomaincache");
        // The load finishes in the background, so start() waits up to 30 s until the table holds
        // exactly groups 10, 11, 20 and 21.
        await(() -> new HashSet<>(dao.getAllGroupIds()).equals(Sets.newHashSet(10L, 11L, 20L, 21L)));
    }

    @AfterAll
    static void stop() {
        ctx.close();
        server.stop();
    }

    @Test
    @Order(1)
    void startUpWritesEveryGroupsMembersSubnetsAndCategoryAndDropsGoneGroups() throws Exception {
        // Rows read resId/category; groups of category 1002 carry 0 and those of 1004 carry 1.
        assertEquals(Sets.newHashSet("ne-a/0", "s10/0", "s11/0", "ne-b/0"), rows(10));
        assertEquals(Sets.newHashSet("s11/0"), rows(11));
        assertEquals(Sets.newHashSet("ne-c/1", "ne-d/1", "s11/1", "s10/1"), rows(20));
        assertEquals(Sets.newHashSet("ne-e/1", "s11/1", "s10/1"), rows(21));
        assertTrue(rows(999).isEmpty());
        assertTrue(server.requests().stream().anyMatch(request -> request.get("path")
                .equals("/rest/resource/v2/groups/category/1004") && request.get("query").contains("marker=m1")));
        // The members of group 10 are sent in a request body as a resId filter with the operator
        // in.
        assertTrue(server.requests().stream().anyMatch(request -> request.get("body").matches(
                ".*\"simple\":\\{\"name\":\"resId\",\"value\":\\[\"ne-a\"\\],.*\"operator\":\"in\".*")));
    }

    @Test
    @Order(2)
    void daoReadsTheCache() {
        // s11 lies in all four groups, so the lookup by resource returns every group id.
        assertEquals(Sets.newHashSet(10L, 11L, 20L, 21L), new HashSet<>(dao.getGroupIdsByResId("s11")));
        assertEquals(Sets.newHashSet("ne-e", "s11", "s10"), new HashSet<>(dao.getResIdsByGroupId(21L)));
        assertEquals(4, dao.getAllGroupIds().size());
        List<MemberDO> members = dao.getMembersByGroupId(11L);
        assertEquals(1, members.size());
        assertEquals("s11", members.get(0).getResId());
        assertEquals(0, members.get(0).getCategory());
        assertTrue(members.get(0).getId() > 0);
    }

    @Test
    @Order(3)
    void registeredHandlerHearsOfAGroupChange() throws Exception {
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        ctx.getBean(GroupCacheHelper.class).regGroupMessageHandler(new IResMessageHandler() {
            @Override
            public void handleResGroupMessage(long groupId, ResMessageEvent event) {
                heard.add(groupId + " " + event);
            }

            @Override
            public void handleResNeMessage(List<String> resIdList, ResMessageEvent event) {
            }
        });
        // An update message for group 21 reaches the handler registered above as
        // UPDATE_RES_GROUP_ID; the poll waits up to 15 s because delivery runs through the MQ.
        publish(GROUP_TOPIC, "{\"notificationType\":\"update\",\"content\":{\"groupId\":\"21\",\"category\":1004}}");
        assertEquals("21 UPDATE_RES_GROUP_ID", heard.poll(15, TimeUnit.SECONDS));
    }

    @Test
    @Order(4)
    void groupLockedByAnotherNodeIsSkipped() throws Exception {
        GroupSync groupSync = ctx.getBean(GroupSync.class);
        // With no lock key present, the sync for group 50 writes x with category 0.
        groupSync.sync(50, Collections.singletonMap("x", 0));
        try (Jedis jedis = RedisUtil.getJedis()) {
            // The key set by hand acts as a lock held by another node. The sync of y and the
            // delete that follow are both skipped, so the row x/0 stays and the key is left as it
            // was.
            jedis.set("GroupOperation:50", "LOCK");
            groupSync.sync(50, Collections.singletonMap("y", 0));
            groupSync.syncDelete(50);
            assertEquals(Sets.newHashSet("x/0"), rows(50));
            assertEquals("LOCK", jedis.get("GroupOperation:50"));
            jedis.del("GroupOperation:50");
        }
        // Once the key is gone, the delete goes through and group 50 has no rows.
        groupSync.syncDelete(50);
        assertTrue(rows(50).isEmpty());
        assertTrue(GroupLock.tryLock(50));
        try (Jedis jedis = RedisUtil.getJedis()) {
            // this node's lock expired and another node took it: this node's unlock leaves it
            jedis.set("GroupOperation:50", "LOCK");
            assertFalse(GroupLock.unLock(50));
            assertEquals("LOCK", jedis.get("GroupOperation:50"));
            jedis.del("GroupOperation:50");
        }
    }

    @Test
    @Order(5)
    void messageWithoutCategorySyncsTheGroupAsNotPrivateAndTheBatchGoesOn() throws Exception {
        members(".4", "ne-f");
        // The handler is called directly with one batch. The first message has no category and is
        // stored with 0; the second, with category 1004, is still handled and stored with 1. Both
        // take their members from .4, so ne-f appears in each.
        ctx.getBean(ResGroupMessageHandler.class).handleMessage(new BatchSDNOMessages(GROUP_TOPIC, Arrays.asList(
                message("{\"notificationType\":\"add\",\"content\":{\"groupId\":\"60\"}}"),
                message("{\"notificationType\":\"add\",\"content\":{\"groupId\":\"61\",\"category\":1004}}"))));
        assertEquals(Sets.newHashSet("ne-f/0", "s11/0", "s10/0"), rows(60));
        assertEquals(Sets.newHashSet("ne-f/1", "s11/1", "s10/1"), rows(61));
    }

    @Test
    @Order(6)
    void groupMessagesChangeTheirGroupAndAffectedResourcesStartAFullSync() throws Exception {
        members(".4", "ne-g");
        // Category 1003 is not 1004, so group 30 is stored with category 0.
        publish(GROUP_TOPIC, "{\"notificationType\":\"add\",\"content\":{\"groupId\":\"30\",\"category\":1003}}");
        publish(GROUP_TOPIC, "{\"notificationType\":\"update\",\"content\":{\"groupId\":\"20\",\"category\":1004}}");
        // A delete needs no category; it removes all rows of group 11.
        publish(GROUP_TOPIC, "{\"notificationType\":\"delete\",\"content\":{\"groupId\":\"11\"}}");
        await(() -> rows(30).equals(Sets.newHashSet("ne-g/0", "s11/0", "s10/0"))
                && rows(20).equals(Sets.newHashSet("ne-g/1", "s11/1", "s10/1")) && rows(11).isEmpty());

        // A message on the affected-group topic starts a full sync that keeps only the groups the
        // listings return. Groups 20, 30, 60 and 61 leave, and 11 comes back.
        publish(AFFECTED_TOPIC, "{\"resAffectedGroups\":[{\"resId\":\"ne-g\"}]}");
        await(() -> new HashSet<>(dao.getAllGroupIds()).equals(Sets.newHashSet(10L, 11L, 21L)));
        assertEquals(Sets.newHashSet("s11/0", "ne-g/0"), rows(11));
    }

    @Test
    @Order(7)
    void fullSyncEndsWhenASubnetIsListedInAGroupAndItsParent() throws Exception {
        // Group 11 now lists s10 as well as s11, and s10 is also a subnet of its parent 10.
        // fullSync must still return and reach the groups after it, as the check on group 21
        // shows.
        respond("GET__rest_resource_v2_groups_category_1002", "{\"groups\":[{\"groupId\":10,\"members\":[\"ne-a\"],"
                + "\"rules\":[{\"field\":\"domainSubnetId\",\"values\":[\"s10\"]}]},{\"groupId\":11,\"parentGrpId\":10,"
                + "\"rules\":[{\"field\":\"domainSubnetId\",\"values\":[\"s11\",\"s10\"]}]}],\"isTruncated\":false}");
        GroupClient.fullSync(ctx.getBean(GroupSync.class));
        assertEquals(Sets.newHashSet("ne-g/1", "s11/1", "s10/1"), rows(21));
    }

    private static void respond(String name, String body) throws Exception {
        // The first line of a reply file is the status code and the rest is the body.
        Files.write(dir.resolve(name), ("200\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void members(String turn, String... resIds) throws Exception {
        StringBuilder members = new StringBuilder();
        for (String resId : resIds) {
            // Joins the resource ids as JSON objects, with a comma before each but the first; with
            // no ids the member list is empty.
            members.append(members.length() == 0 ? "" : ",").append("{\"resId\":\"").append(resId).append("\"}");
        }
        // turn is the reply file suffix, such as .1, which picks the reply for one member request
        // in sequence.
        respond("GET__rest_resource_v2_groups_members" + turn,
                "{\"groups\":[{\"groupId\":1,\"members\":[" + members + "]}],\"isTruncated\":false}");
    }

    private static void publish(String topic, String json) throws Exception {
        // Sends through the MQ producer with a null key; the payload is the JSON parsed into a
        // map.
        SDNOMessagePublisher.produceMsg(topic, JsonUtil.fromJson(json, Map.class), null);
    }

    private static SDNOMessage message(String payload) {
        // Wraps the payload as a remote message on the group topic with a null key, for direct
        // handler calls.
        return new RemoteSDNOMessage(payload, null, GROUP_TOPIC);
    }

    private static MemberDO member(String resId, int category) {
        MemberDO member = new MemberDO();
        member.setResId(resId);
        member.setCategory(category);
        return member;
    }

    /**
     * Renders each row of the group as resId/category, e.g. ne-a/0, so a whole group compares as
     * one set; an empty set means the group has no rows.
     */
    private static Set<String> rows(long groupId) throws SQLException {
        Set<String> rows = new HashSet<>();
        try (Connection connection = DB.getConnection(); Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery(
                     "SELECT res_id, category FROM inv_domain_group_members WHERE group_id = " + groupId)) {
            while (result.next()) {
                rows.add(result.getString(1) + "/" + result.getInt(2));
            }
        }
        return rows;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 200 ms for up to 30 s and fails with "timed out" if the deadline passes
        // first.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < deadline, "timed out");
            Thread.sleep(200);
        }
    }
}
