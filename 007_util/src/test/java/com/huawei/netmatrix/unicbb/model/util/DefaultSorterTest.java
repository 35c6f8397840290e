/*
 * Tests DefaultSorter, which reorders list and array fields marked with @Sort on an object,
 * comparing by the named keys of each element with the given rule. The second argument is a
 * reference object: without a rule, elements follow the key order of the matching field there.
 */
package com.huawei.netmatrix.unicbb.model.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.netmatrix.unicbb.model.util.sort.Sort;
import com.huawei.netmatrix.unicbb.model.util.sort.rule.LexicographicRule;
import com.huawei.netmatrix.unicbb.model.util.sort.sorter.DefaultSorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DefaultSorterTest {
    public static class Port {
        private String slot;

        private String no;

        public Port() {
        }

        Port(String slot, String no) {
            this.slot = slot;
            this.no = no;
        }
    }

    public static class Device {
        /**
         * Sorted by slot, then by port number, both compared as text.
         */
        @Sort(keys = {"slot", "no"}, rule = LexicographicRule.class)
        private List<Port> ports = new ArrayList<>();

        @Sort(keys = "no", rule = LexicographicRule.class)
        private Port[] portArray;

        @Sort(keys = "no")
        private List<Port> twins = new ArrayList<>();

        /**
         * No keys, so the elements themselves are compared.
         */
        @Sort(rule = LexicographicRule.class)
        private List<Integer> vlans = new ArrayList<>();
    }

    public static class Rack {
        @Sort(rule = LexicographicRule.class)
        private List<String> names = new ArrayList<>();

        /**
         * Not annotated; this array is longer than the reference's and must not stop the sort.
         */
        private Port[] ports;

        @Sort(keys = "no", rule = LexicographicRule.class)
        private Port[] sortedPorts;
    }

    private static List<String> nos(List<Port> ports) {
        return ports.stream().map(port -> port.slot + "/" + port.no).collect(Collectors.toList());
    }

    @Test
    void sortsAnnotatedListsAndArraysByEachRule() throws Exception {
        Device device = new Device();
        device.ports.addAll(Arrays.asList(new Port("2", "1"), new Port("1", "3"), new Port("1", "2")));
        device.portArray = new Port[] {new Port("1", "b"), new Port("1", "a")};
        device.twins.addAll(Arrays.asList(new Port("1", "x"), new Port("1", "y"), new Port("1", "z")));
        device.vlans.addAll(Arrays.asList(30, 10, 20));
        Device regular = new Device();
        // The reference object's twins give the order to follow, z, x, y, matched on the no key.
        regular.twins.addAll(Arrays.asList(new Port(null, "z"), new Port(null, "x"), new Port(null, "y")));

        new DefaultSorter().sort(device, regular);

        // Slot is compared first, so 1/2 and 1/3 precede 2/1.
        assertEquals(Arrays.asList("1/2", "1/3", "2/1"), nos(device.ports));
        assertArrayEquals(new String[] {"a", "b"}, Arrays.stream(device.portArray).map(p -> p.no).toArray());
        // Without a rule the twins take the reference's order z, x, y rather than alphabetical
        // order.
        assertEquals(Arrays.asList("1/z", "1/x", "1/y"), nos(device.twins));
        assertEquals(Arrays.asList(10, 20, 30), device.vlans);
    }

    @Test
    void sortsStringListsAndWalksArraysLongerThanTheirRegular() throws Exception {
        Rack rack = new Rack();
        rack.names.addAll(Arrays.asList("b", "aa", "c"));
        rack.ports = new Port[] {new Port("1", "a"), new Port("1", "b")};
        rack.sortedPorts = new Port[] {new Port("1", "b"), new Port("1", "a")};
        Rack regular = new Rack();
        regular.ports = new Port[] {new Port("1", "a")};
        // The reference arrays hold one element while the sorted object's arrays hold two.
        regular.sortedPorts = new Port[] {new Port("1", "a")};

        new DefaultSorter().sort(rack, regular);

        // Text comparison puts aa before b, since a precedes b at the first character.
        assertEquals(Arrays.asList("aa", "b", "c"), rack.names);
        assertArrayEquals(new String[] {"a", "b"}, Arrays.stream(rack.sortedPorts).map(p -> p.no).toArray());
    }
}
