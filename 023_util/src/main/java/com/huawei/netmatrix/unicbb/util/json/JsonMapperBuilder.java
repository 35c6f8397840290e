/*
 * Creates the Jackson ObjectMapper instances that the JSON helpers share. Six mappers are built
 * once in the static initializer and handed out by getters, while the two build methods create a
 * new mapper on every call. The mappers differ in how leniently they parse, whether null
 * properties are written and whether a root name wraps the value. JsonSerializeUtil and JsonUtil
 * choose among them per call. A getter returns the same instance every time, so changing one
 * mapper's configuration from outside changes it for every caller.
 */
package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.BeanDeserializerFactory;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.huawei.netmatrix.unicbb.util.json.deserial.CustomDeserializationContext;

public final class JsonMapperBuilder {

    /**
     * Default mapper. On read it ignores unknown properties and accepts unquoted field names,
     * unescaped control characters and trailing commas. On write it omits null bean properties,
     * and it is the only mapper with the custom ObjectNode and ArrayNode serializers.
     */
    private static final ObjectMapper MAPPER;

    private static final ObjectMapper MAPPER_ROOT;

    /**
     * Reads a single value where a list is expected, and an empty string as a null object; unknown
     * properties keep Jackson's default and fail the read.
     */
    private static final ObjectMapper MAPPER_LIST;

    /**
     * Reads like MAPPER except for trailing commas, but it has no inclusion rule and no node
     * serializers, so null properties are written.
     */
    private static final ObjectMapper MAPPERWITHNULL;

    private static final ObjectMapper ADAPTER_SERIALIZER;

    private static final ObjectMapper MAPPER_NATIVE;

    static {
        // Passing null for the factory and the serializer provider lets Jackson create its
        // defaults, while CustomDeserializationContext replaces the deserialization context; every
        // mapper in this class except MAPPER_NATIVE and the one from
        // buildIgnoreNullFailOnUnkownMapper is built this way.
        ADAPTER_SERIALIZER = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        ADAPTER_SERIALIZER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // False keeps enum constants matched by name() rather than by toString().
        ADAPTER_SERIALIZER.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, false);
        ADAPTER_SERIALIZER.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);
        // An enum text that matches no constant becomes null instead of failing the read; only
        // this mapper sets this.
        ADAPTER_SERIALIZER.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
        ADAPTER_SERIALIZER.configure(JsonReadFeature.ALLOW_TRAILING_COMMA.mappedFeature(), true);

        MAPPER = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, false);
        MAPPER.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);
        MAPPER.configure(JsonReadFeature.ALLOW_TRAILING_COMMA.mappedFeature(), true);

        // The module is registered on MAPPER alone, so only MAPPER's tree output goes through
        // these serializers.
        SimpleModule module = new SimpleModule();
        module.addSerializer(ObjectNode.class, new SuppressObjectNullValueSerializer());
        module.addSerializer(ArrayNode.class, new SuppressArrayNullValueSerializer());
        MAPPER.registerModule(module);

        MAPPER_ROOT = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        MAPPER_ROOT.enable(SerializationFeature.WRAP_ROOT_VALUE);
        MAPPER_ROOT.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        MAPPER_ROOT.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        MAPPER_ROOT.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER_ROOT.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, false);

        MAPPER_LIST = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        MAPPER_LIST.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        MAPPER_LIST.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);

        MAPPERWITHNULL = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        MAPPERWITHNULL.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPERWITHNULL.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPERWITHNULL.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, false);
        MAPPERWITHNULL.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);

        // Plain Jackson defaults: null properties are written and unknown properties fail the
        // read.
        MAPPER_NATIVE = new ObjectMapper();
    }

    private JsonMapperBuilder() {
    }

    public static ObjectMapper buildAdapterMapper() {
        return ADAPTER_SERIALIZER;
    }

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static ObjectMapper getMapperRoot() {
        return MAPPER_ROOT;
    }

    public static ObjectMapper getMapperList() {
        return MAPPER_LIST;
    }

    public static ObjectMapper getMapperWithNull() {
        return MAPPERWITHNULL;
    }

    public static ObjectMapper getMapperNative() {
        return MAPPER_NATIVE;
    }

    /**
     * 非Bean忽略NULL和缺省值
     */
    public static ObjectMapper buildIgnoreNullFailOnUnkownMapper() {
        // A new mapper on each call, built without CustomDeserializationContext.
        ObjectMapper rMapper = new ObjectMapper();
        rMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        rMapper.configure(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS.mappedFeature(), true);
        rMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // This second inclusion call replaces the NON_NULL set just before it, so NON_DEFAULT is
        // the rule in effect.
        rMapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        return rMapper;
    }

    public static ObjectMapper buildIgnoreNullFailMapper() {
        // Unknown properties are not switched off here, so under Jackson's default they fail the
        // read.
        ObjectMapper rMapper = new ObjectMapper(null, null, new CustomDeserializationContext(BeanDeserializerFactory.instance));
        rMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        rMapper.setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
        return rMapper;
    }

}
