/*
 * Runs the collector, container wrapper and paging helpers on small inputs in one test, each
 * assertion pinning one behavior. It covers list splitting, string parsing with repeats dropped,
 * joining, field reading by name, an add/delete diff, set building, map key lookup in another
 * case, wrapping arrays and lists alike, and paging until an empty page.
 */
package com.huawei.netmatrix.unicbb.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.util.collector.CollectionBuilder;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.collector.MapCommonUtil;
import com.huawei.netmatrix.unicbb.util.containerwapper.impl.ContainerWrapperFactoryImpl;
import com.huawei.netmatrix.unicbb.util.page.PageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CollectorJobTest {
    /**
     * Ne has a private field and no getter, so getValueList has to read the field by its name.
     */
    public static class Ne {
        private final String name;

        Ne(String name) {
            this.name = name;
        }
    }

    @Test
    void listsMapsWrappersAndPaging() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3)), ListUtil.splitList(Arrays.asList(1, 2, 3), 2));
        // "a,b,a" gives two entries in first-seen order, so stringToList drops repeats.
        assertEquals(Arrays.asList("a", "b"), ListUtil.stringToList("a,b,a"));
        assertEquals("a;b", ListUtil.listToString(Arrays.asList("a", "b"), ';'));
        assertEquals(Arrays.asList("x", "y"), ListUtil.getValueList(Arrays.asList(new Ne("x"), new Ne("y")), "name"));
        List<String> added = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        // Against [a, b], the second list [b, c] adds c and deletes a; b is in both lists and goes
        // into neither result.
        ListUtil.compareList(Arrays.asList("a", "b"), Arrays.asList("b", "c"), added, deleted);
        assertEquals(Arrays.asList("c"), added);
        assertEquals(Arrays.asList("a"), deleted);
        assertEquals(2, CollectionBuilder.newSet("a", "a", "b").size());

        Map<String, Object> source = Collections.singletonMap("ports", Collections.singletonList(Collections.singletonMap("Name", "p1")));
        // The source key is Name but the lookup uses NAME, so the maps that getMaps returns answer
        // to upper-case keys.
        assertEquals("p1", MapCommonUtil.getMaps(source, "ports").get(0).get("NAME"));

        List<Object> seen = new ArrayList<>();
        ContainerWrapperFactoryImpl.getInstance().create(new String[] {"u", "v"}).foreach(seen::add);
        ContainerWrapperFactoryImpl.getInstance().create(CollectionBuilder.newList("w")).foreach(seen::add);
        assertEquals(Arrays.asList("u", "v", "w"), seen);

        List<Integer> pages = new ArrayList<>();
        // Pages 0 and 1 return limit items each and page 2 an empty list, so forEach asks for
        // pages 0, 1 and 2 and stops after the empty one.
        PageHelper.forEach((pageNum, limit) -> {
            pages.add(pageNum);
            return pageNum < 2 ? Collections.nCopies(limit, pageNum) : Collections.emptyList();
        });
        assertEquals(Arrays.asList(0, 1, 2), pages);
    }
}
