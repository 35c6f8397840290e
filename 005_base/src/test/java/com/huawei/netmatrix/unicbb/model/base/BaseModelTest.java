/*
 * Exercises BaseMO through a small Port subclass and a Color enum that implements CommonName and
 * CommonValue. The first test expects uuid and id to be one value and mergeUpdateObj to copy only
 * the update's non-null fields. It also expects toJsonBody to write the enum by constant name, and
 * reading to accept an id property and either an enum's name or its common name. The second
 * expects merging an object of another class, even a subclass, and an unknown enum text both to
 * throw IllegalArgumentException.
 */
package com.huawei.netmatrix.unicbb.model.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import org.junit.jupiter.api.Test;

class BaseModelTest {
    enum Color implements CommonName, CommonValue {
        RED("red", 1), GREEN("green", 2);

        private final String text;

        private final int value;

        Color(String text, int value) {
            this.text = text;
            this.value = value;
        }

        @Override
        public String getCommonName() {
            return text;
        }

        @Override
        public int getCommonValue() {
            return value;
        }
    }

    public static class Port extends BaseMO {
        private String name;

        private Color color;

        private Integer speed;

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public Integer getSpeed() {
            return speed;
        }

        public void setSpeed(Integer speed) {
            this.speed = speed;
        }
    }

    /**
     * Adds nothing, so a rejected merge can only come from the runtime class differing.
     */
    public static class OtherPort extends Port {
    }

    @Test
    void baseModelAliasJsonAndMerge() {
        Port port = new Port();
        port.setUuid("u-1");
        port.setName("p1");
        port.setSpeed(10);
        assertEquals("u-1", port.getId());

        Port update = new Port();
        update.setSpeed(20);
        update.setColor(Color.GREEN);
        // The update has no name or uuid, so those are expected to survive while speed and color
        // are overwritten.
        port.mergeUpdateObj(update);
        assertEquals("u-1", port.getId());
        assertEquals("p1", port.getName());
        assertEquals(Integer.valueOf(20), port.getSpeed());
        assertEquals(Color.GREEN, port.getColor());

        String json = port.toJsonBody();
        assertTrue(json.contains("\"id\":\"u-1\"") && json.contains("\"color\":\"GREEN\""), json);
        // Lowercase green matches the common name, not the constant name GREEN.
        Port read = JsonUtil.fromJson("{\"id\":\"u-2\",\"color\":\"green\"}", Port.class);
        assertEquals("u-2", read.getUuid());
        assertEquals(Color.GREEN, read.getColor());
        assertEquals(Color.RED, JsonUtil.fromJson("{\"color\":\"RED\"}", Port.class).getColor());
        assertEquals(2, read.getColor().getCommonValue());
    }

    @Test
    void mergeRejectsAnotherClassAndUnknownColor() {
        Port port = new Port();
        assertThrows(IllegalArgumentException.class, () -> port.mergeUpdateObj(new OtherPort()));
        // Speed is still null, so the rejected merge changed nothing.
        assertNull(port.getSpeed());
        assertThrows(IllegalArgumentException.class, () -> JsonUtil.fromJson("{\"color\":\"blue\"}", Port.class));
    }
}
