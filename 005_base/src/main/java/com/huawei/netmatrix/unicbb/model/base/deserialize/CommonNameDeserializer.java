/*
 * Jackson deserializer that turns a JSON scalar into a constant of the enum class passed to
 * setDesertialCalss, which must be called before deserialize. It first compares the token text
 * with each constant's common name. When nothing matches, it falls back to the constant's declared
 * name through Enum.valueOf.
 */
package com.huawei.netmatrix.unicbb.model.base.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.huawei.netmatrix.unicbb.model.base.CommonName;
import com.huawei.netmatrix.unicbb.util.json.deserial.ICustomDeserializer;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.io.IOException;

public class CommonNameDeserializer extends JsonDeserializer<CommonName> implements ICustomDeserializer {

    private static final long serialVersionUID = 3277226268571985783L;

    private Class<?> deserialClass;

    @Override
    public CommonName deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        // When this cast yields null, no lookup is done and the method returns null.
        Class<CommonName> enumType = (Class<CommonName>) CastUtil.castModel(this.deserialClass);

        if (enumType != null) {
            String value = jsonParser.getValueAsString();
            CommonName[] enumValues = enumType.getEnumConstants();

            // The first constant whose common name equals the text wins, so duplicate common names
            // resolve to the earliest declared constant.
            for (CommonName enumValue : enumValues) {
                CommonName commonNameValue = (CommonName) CastUtil.castModel(enumValue);
                if (commonNameValue.getCommonName().equals(value)) {
                    return enumValue;
                }
            }
            // For example, text "UP" that matches no common name returns the constant declared UP.
            // Text matching neither name makes Enum.valueOf throw IllegalArgumentException. A JSON
            // null gives a null string, which valueOf rejects with NullPointerException.
            return (CommonName) CastUtil.castModel(Enum.valueOf((Class) CastUtil.castModel(enumType), value));
        }
        return null;
    }

    @Override
    public void setDesertialCalss(Class<?> classType) {
        this.deserialClass = classType;
    }

}
