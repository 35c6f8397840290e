/*
 * Jackson deserialization context that hands the annotated type to deserializers implementing
 * ICustomDeserializer. When a @JsonDeserialize(using=...) class implements that interface,
 * deserializerInstance creates it through the normal Jackson path and then calls setDesertialCalss
 * with the raw type of the annotated element. The copy, createInstance and with overrides all
 * build a CustomDeserializationContext, so the per-read and per-factory contexts that Jackson
 * derives from this blueprint keep the injection behaviour.
 */
package com.huawei.netmatrix.unicbb.util.json.deserial;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.util.ClassUtil;

/**
 * 反序列化上下文，为实现ICustomDeserializer的反序列化器注入被标注的类型
 * 
 */
public class CustomDeserializationContext extends DefaultDeserializationContext
{
    private static final long serialVersionUID = 1L;
    
    public CustomDeserializationContext(DeserializerFactory df)
    {
        // Passing a null cache lets the Jackson base class create a fresh deserializer cache for
        // this context.
        super(df, null);
    }
    
    protected CustomDeserializationContext(DefaultDeserializationContext src, DeserializationConfig config,
        JsonParser jp, InjectableValues values)
    {
        super(src, config, jp, values);
    }
    
    protected CustomDeserializationContext(DefaultDeserializationContext src)
    {
        super(src);
    }
    
    protected CustomDeserializationContext(DefaultDeserializationContext src, DeserializerFactory factory)
    {
        super(src, factory);
    }
    
    @Override
    public DefaultDeserializationContext copy()
    {
        // Jackson's check throws if a subclass of this context has not overridden copy, so copying
        // never quietly turns a subclass into this class.
        ClassUtil.verifyMustOverride(CustomDeserializationContext.class, this, "copy");
        return new CustomDeserializationContext(this);
    }
    
    @Override
    public DefaultDeserializationContext createInstance(DeserializationConfig config,
        JsonParser jp, InjectableValues values)
    {
        // Jackson calls this for each read to bind config, parser and injectable values; returning
        // this subclass keeps the deserializerInstance override in effect.
        return new CustomDeserializationContext(this, config, jp, values);
    }
    
    @Override
    public DefaultDeserializationContext with(DeserializerFactory df)
    {
        return new CustomDeserializationContext(this, df);
    }
    
    @Override
    public JsonDeserializer<Object> deserializerInstance(Annotated ann, Object deserDef)
        throws JsonMappingException
    {
        JsonDeserialize jsonDeserializeAno = ann.getAnnotation(JsonDeserialize.class);
        
        // The using class is checked before construction, so deserializers that do not implement
        // the interface skip the injection branch.
        if (null != jsonDeserializeAno
            && ICustomDeserializer.class.isAssignableFrom(jsonDeserializeAno.using()))
        {
            //using指定的反序列化器实现了ICustomDeserializer时，注入被标注的类型
            JsonDeserializer<Object> customDeserializer = super.deserializerInstance(ann, deserDef);

            if (customDeserializer instanceof ICustomDeserializer)
            {
                ((ICustomDeserializer)customDeserializer).setDesertialCalss(ann.getRawType());
                return customDeserializer;
            }
        }

        // Used when there is no annotation, the using class does not implement
        // ICustomDeserializer, or the created instance is not one.
        return super.deserializerInstance(ann, deserDef);
    }
    
}
