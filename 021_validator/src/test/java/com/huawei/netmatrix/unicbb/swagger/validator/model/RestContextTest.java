/*
 * Builds a RestContext from the example PUT operation plus hand-set query values, parameter
 * metadata and a map body. It then reads values back by dotted path and checks the body's JSON
 * text.
 */
package com.huawei.netmatrix.unicbb.swagger.validator.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.huawei.netmatrix.unicbb.swagger.validator.util.SwaggerManager;

import io.swagger.v3.oas.models.media.ArraySchema;
import io.swagger.v3.oas.models.media.StringSchema;
import io.swagger.v3.oas.models.parameters.Parameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RestContextTest {
    @Test
    void readsValuesByPathAndWritesBody() {
        // Set before SwaggerManager is first used in this test.
        System.setProperty("unicbb.app.root", "../example/approot");
        RestContext context = new RestContext();
        context.setRestMeta(SwaggerManager.getInstance().findMatchingApiOperation("/example/v1/devices/a1", "PUT").get());
        // The query is stored as "Limit" but its metadata as "limit", and {query.limit} later
        // returns just "5". The test therefore expects names to match regardless of case and a
        // string schema to give only the first value.
        context.query("Limit", Arrays.asList("5", "6"));
        context.parameterMeta("limit", new Parameter().schema(new StringSchema()));
        context.query("ids", Arrays.asList("a", "b"));
        // With an array schema, query.ids returns the whole list.
        context.parameterMeta("ids", new Parameter().schema(new ArraySchema()));
        Map<String, Object> item = new HashMap<>();
        item.put("b", 1);
        Map<String, Object> body = new HashMap<>();
        body.put("a", Arrays.asList(item, Collections.singletonMap("b", 2)));
        body.put("name", "sw1");
        context.body(body, context.getRestMeta().getOperation().getRequestBody());

        // Paths are accepted both with and without surrounding braces.
        assertEquals("5", context.get("{query.limit}").get());
        assertEquals(Arrays.asList("a", "b"), context.get("query.ids").get());
        assertFalse(context.get("query.none").isPresent());
        assertEquals("sw1", context.get("body.name").get());
        // A path through a list collects the field from each element in order, giving [1, 2].
        assertEquals(Arrays.asList(1, 2), context.get("{body.a.b}").get());
        List<?> whole = (List<?>) context.get("body.a").get();
        assertEquals(2, whole.size());
        // Expects compact JSON with the list of maps kept in order.
        assertEquals("{\"a\":[{\"b\":1},{\"b\":2}],\"name\":\"sw1\"}", context.bodyString().get());
    }
}
