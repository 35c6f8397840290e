package com.huawei.netmatrix.unicbb.util.json;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * YAML转换工具
 * 
 */
public final class YamlUtil
{
    
    private final static ObjectMapper MAPPER = new ObjectMapper(new YAMLFactory());
    
    private YamlUtil()
    {
    }
    
    /**
     * 从YAML文本转为Map(or List)结构
     * 
     * @param strintYaml yaml 文本
     * @return 解析结果
     * @throws IOException 解析失败
     */
    public static Object objFromString(final String strintYaml) throws IOException
    {
        return MAPPER.readValue(strintYaml, Object.class);
    }
    
    /**
     * 从YAML流转为Map(or List)结构
     * 
     * @param streamYaml IO流
     * @return 解析结果
     * @throws IOException 解析失败
     */
    public static Object objFromStream(final InputStream streamYaml) throws IOException
    {
        return MAPPER.readValue(streamYaml, Object.class);
    }
    
    /**
     * 从YAML文本读取Map型结构
     * 
     * @param strintYaml yaml 文本
     * @return 解析结果
     * @throws IOException 解析失败
     */
    public static Map<String, Object> mapFromString(final String strintYaml) throws IOException
    {
        return (Map<String, Object>)MAPPER.readerFor(Map.class)
            .readValue(strintYaml);
    }
}
