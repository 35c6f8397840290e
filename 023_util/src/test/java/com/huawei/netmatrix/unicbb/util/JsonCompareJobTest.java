/*
 * Drives CompareExecutor over two documents built so that each kind of difference appears once,
 * first without and then with a strategy file. Without a strategy the pair is unequal, with a
 * similarity strictly between 0 and 1, and a subset pair matches only one way. The strategy file
 * keys list entries by id, declares the s values A and B matching, lets any list v value match and
 * ignores t. After $.list[*].v is recovered, the result is expected to be equal under that
 * strategy.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.exception.CommonCompareException;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.impl.CompareExecutor;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.inf.IComparedResult;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.enumerate.ComparedRuleType;
import com.huawei.netmatrix.unicbb.util.json.flexiblejsoncomparer.model.listener.DefaultRecoveryListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JsonCompareJobTest {
    private static final String BASE = "{\"list\":[{\"id\":\"1\",\"v\":\"a\"},{\"id\":\"2\",\"v\":\"b\"}],\"s\":\"A\",\"t\":1}";

    /**
     * Against BASE, the two list entries swap places, id 1's v changes from a to c, s changes from
     * A to B and t changes from 1 to 2.
     */
    private static final String ACTUAL = "{\"list\":[{\"id\":\"2\",\"v\":\"b\"},{\"id\":\"1\",\"v\":\"c\"}],\"s\":\"B\",\"t\":2}";

    @Test
    void comparesWithAndWithoutAStrategyFile(@TempDir Path dir) throws Exception {
        JsonNode base = JsonUtil.toJsonNode(BASE);
        JsonNode actual = JsonUtil.toJsonNode(ACTUAL);
        CompareExecutor executor = CompareExecutor.getInstance();
        // A freshly parsed copy of BASE is expected to compare equal.
        assertTrue(executor.compare(base, JsonUtil.toJsonNode(BASE)).isEqual());
        IComparedResult plain = executor.compare(base, actual);
        assertFalse(plain.isEqual());
        double similarity = plain.getSimilarity(true, ComparedRuleType.SIMPLE, null);
        assertTrue(similarity > 0 && similarity < 1, "similarity " + similarity);
        plain.printDiff();
        // {a:1} lies inside {a:1,b:2}, so only the one-way check passes.
        IComparedResult subset = executor.compare(JsonUtil.toJsonNode("{\"a\":1}"), JsonUtil.toJsonNode("{\"a\":1,\"b\":2}"));
        assertFalse(subset.isEqual());
        assertTrue(subset.isEqualUnidirectional());

        Path strategy = dir.resolve("strategy.json");
        Files.write(strategy, ("{\"ListKeyStrategy\":{\"$.list\":\"id\"},\"MatchStrategy\":{\"$.s\":[[\"A\",\"B\"]],"
            + "\"$.list[*].v\":[[\"ANYMATCHED\"]]},\"IgnoreProperties\":[\"$.t\"]}").getBytes());
        IComparedResult keyed = executor.compare(base, actual, strategy.toString());
        assertFalse(keyed.isEqual());
        // The listener on $.list[*].v is expected to make the collected base take the actual's
        // value c for id 1.
        keyed.bomb(Collections.singletonList(new DefaultRecoveryListener("$.list[*].v")));
        assertTrue(((List<?>) ((Map<?, ?>) keyed.collectBase()).get("list")).stream()
            .anyMatch(e -> "1".equals(((Map<?, ?>) e).get("id")) && "c".equals(((Map<?, ?>) e).get("v"))));
        assertTrue(keyed.isEqualWith(strategy.toString()));
        // A strategy path that does not exist is expected to raise CommonCompareException.
        assertThrows(CommonCompareException.class, () -> executor.compare(base, actual, dir.resolve("no.json").toString()));
    }
}
