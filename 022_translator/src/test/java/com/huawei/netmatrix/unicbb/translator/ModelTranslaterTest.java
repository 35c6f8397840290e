/*
 * Checks ModelTranslater from Device to DeviceDto. Fields are expected to be renamed, run through
 * UpperCase, copied to two targets, converted between types, and translated as nested models and
 * lists. Two more checks cover setA2B on same-shaped objects and translateToNceField's
 * source-to-target name mapping.
 */
package com.huawei.netmatrix.unicbb.translator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.IModelFiledTranslate;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;

import java.util.Arrays;
import java.util.List;

import lombok.Data;

import org.junit.jupiter.api.Test;

class ModelTranslaterTest {
    public static class UpperCase implements IModelFiledTranslate {
        @Override
        public Object translate(Object srcFieldValue, Object srcObj, Object snkField) {
            // A non-String value throws ClassCastException and null throws NullPointerException.
            return ((String) srcFieldValue).toUpperCase();
        }
    }

    @Data
    public static class Port {
        private String no;

        private String alias;
    }

    @Data
    public static class PortDto {
        private String number;

        private String alias;
    }

    @Data
    public static class Device {
        private Port port;

        private List<Port> ports;

        private String name;

        private String vendor;

        private Integer slots;

        private List<String> tags;

        private List<Integer> vlans;
    }

    @Data
    public static class DeviceDto {
        private PortDto port;

        private List<PortDto> ports;

        private String title;

        /**
         * vendorName is the name translateToNceField reports for this field, as the last test
         * shows.
         */
        @JsonProperty("vendorName")
        private String brand;

        private String maker;

        /**
         * Declared as String while Device.slots is Integer, so translate is expected to turn 4
         * into "4".
         */
        private String slots;

        /**
         * Declared as an array while Device.tags is a List; the order is expected to stay the
         * same.
         */
        private String[] tags;

        private List<Integer> vlans;
    }

    private static Port port(String no) {
        Port port = new Port();
        port.setNo(no);
        port.setAlias("p" + no);
        return port;
    }

    @Test
    void configuredNamesTranslatorsAndNestedModelsAreTranslated() throws Exception {
        Device device = new Device();
        device.setName("ne1");
        device.setVendor("acme");
        device.setSlots(4);
        device.setTags(Arrays.asList("edge", "pe"));
        device.setPort(port("1"));
        device.setPorts(Arrays.asList(port("2"), port("3")));

        // translate returns Object, hence the cast.
        DeviceDto dto = (DeviceDto) new ModelTranslater().translate(Device.class, DeviceDto.class, device);

        assertEquals("ne1", dto.getTitle());
        // vendor "acme" is expected as "ACME" in brand and unchanged in maker.
        assertEquals("ACME", dto.getBrand());
        assertEquals("acme", dto.getMaker());
        assertEquals("4", dto.getSlots());
        assertArrayEquals(new String[] {"edge", "pe"}, dto.getTags());
        // port.no becomes number, and alias carries over unchanged.
        assertEquals("1", dto.getPort().getNumber());
        assertEquals("p1", dto.getPort().getAlias());
        assertEquals("3", dto.getPorts().get(1).getNumber());
    }

    @Test
    void listsOfBoxedValuesAreCopied() throws Exception {
        Device device = new Device();
        device.setName("ne1");
        device.setVendor("acme");
        device.setVlans(Arrays.asList(10, 20));

        DeviceDto dto = (DeviceDto) new ModelTranslater().translate(Device.class, DeviceDto.class, device);

        assertEquals("ne1", dto.getTitle());
        // A List<Integer> with the same name and type on both sides is expected to arrive equal.
        assertEquals(Arrays.asList(10, 20), dto.getVlans());
    }

    @Test
    void setA2bKeepsTargetValuesForNullSourcesAndFieldNamesMapByConfig() {
        PortDto target = new PortDto();
        target.setNumber("9");
        Port src = new Port();
        src.setAlias("x");
        // src.no is null, so target.number is expected to keep "9", while alias "x" is copied.
        ModelTranslater.setA2B(src, target);
        assertEquals("9", target.getNumber());
        assertEquals("x", target.getAlias());
        // Two source names yield three target names because vendor maps to both vendorName and
        // maker.
        assertEquals(Arrays.asList("title", "vendorName", "maker"),
            new ModelTranslater().translateToNceField(Device.class, DeviceDto.class, Arrays.asList("name", "vendor")));
    }
}
