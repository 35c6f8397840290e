package com.huawei.netmatrix.unicbb.util.json.deserial;

/**
 * 自定义反序列化器接口<br>
 * <strong>JsonDeserialize的using类可以选择实现此接口，以获取被标注的类型</strong>
 * 
 */
public interface ICustomDeserializer
{
    /**
     * @param clzz 被标注的类型
     */
    void setDesertialCalss(Class<?> clzz);
}
