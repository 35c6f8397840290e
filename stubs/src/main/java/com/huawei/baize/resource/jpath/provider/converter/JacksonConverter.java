/*
 * Stand-in for the platform's Jackson converter of JSON path documents: Jayway's Jackson providers.
 */
package com.huawei.baize.resource.jpath.provider.converter;

import com.jayway.jsonpath.spi.json.JacksonJsonProvider;
import com.jayway.jsonpath.spi.json.JsonProvider;
import com.jayway.jsonpath.spi.mapper.JacksonMappingProvider;
import com.jayway.jsonpath.spi.mapper.MappingProvider;

public class JacksonConverter {
    public JsonProvider jsonProvider() {
        return new JacksonJsonProvider();
    }

    public MappingProvider mappingProvider() {
        return new JacksonMappingProvider();
    }
}
