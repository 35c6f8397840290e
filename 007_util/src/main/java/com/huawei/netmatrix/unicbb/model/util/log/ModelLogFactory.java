/*
 * Renders model objects as log text, either JSON or XML, with members marked NoPrintField left
 * out. JSON goes straight through MAPPER, whose introspector drops those members and which omits
 * nulls. XML is built by a round trip: the object is written to JSON and read back into a new
 * instance of its class, so masked members keep whatever a freshly built instance holds, and that
 * copy is marshalled with JAXB. The JSON failure message doubles as a marker that the XML path
 * checks before going on.
 */
package com.huawei.netmatrix.unicbb.model.util.log;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.log.ExceptionStackLogger;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 模型日志工厂类
 **/
public final class ModelLogFactory {
    private static final String PRINT_MODEL_JSON_FAILED = "Print model json failed.";

    private static final String PRINT_MODEL_XML_FAILED = "Print model xml failed.";

    /**
     * Writer for log output: nulls are left out, and the introspector pair reports a member as
     * ignored when either PwdAnnotationIntrospector (NoPrintField) or Jackson's own annotations
     * say so.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Readers used only by fromJson; both tolerate unknown properties, and the wrap-root one
     * expects the JSON nested under the root name, matching what getModelJsonLog writes with
     * needRoot.
     */
    private static final ObjectMapper DE_SERIALIZER = new ObjectMapper();

    private static final ObjectMapper DE_SERIALIZER_WRAP_ROOT = new ObjectMapper();

    private static final Logger LOGGER = LoggerFactory.getLogger(ModelLogFactory.class);

    static {
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        AnnotationIntrospectorPair annotationIntrospectorPair = new AnnotationIntrospectorPair(
            new PwdAnnotationIntrospector(), new JacksonAnnotationIntrospector());
        MAPPER.setAnnotationIntrospector(annotationIntrospectorPair);

        DE_SERIALIZER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        DE_SERIALIZER_WRAP_ROOT.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        DE_SERIALIZER_WRAP_ROOT.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    private ModelLogFactory() {

    }

    public static String getModelJsonLog(Object object) {
        return getModelJsonLog(object, false);
    }

    /**
     * Returns the fixed failure message instead of throwing when Jackson cannot write the object;
     * with needRoot the value is nested one level under its root name.
     */
    public static String getModelJsonLog(Object object, boolean needRoot) {
        try {
            ObjectWriter writer = MAPPER.writer();
            if (needRoot) {
                writer = writer.with(SerializationFeature.WRAP_ROOT_VALUE);
            }
            return writer.writeValueAsString(object);
        } catch (IOException e) {
            LOGGER.error(PRINT_MODEL_JSON_FAILED);
        }
        return PRINT_MODEL_JSON_FAILED;
    }

    public static String getModelXmlLog(Object object) throws ServiceException {
        // object must not be null, since its class is read first; root wrapping follows the
        // class's JsonRootName so that fromJson unwraps with the matching reader.
        String json = getModelJsonLog(object, object.getClass().isAnnotationPresent(JsonRootName.class));
        if (!PRINT_MODEL_JSON_FAILED.equals(json)) {
            // 先把对象转成json,再把json转为对象,就会处理脱敏注解
            Object cloneObject = fromJson(json, object.getClass());
            // fromJson gives null only for blank text; parse errors surface as
            // IllegalArgumentException, not as this message.
            if (cloneObject == null) {
                return PRINT_MODEL_XML_FAILED;
            }
            return toXml(cloneObject);
        }
        return PRINT_MODEL_XML_FAILED;
    }

    private static String toXml(Object object) throws ServiceException {
        StringWriter sw = null;
        try {
            // A new JAXBContext is built on each call from the copy's runtime class, and the
            // output is indented and declared as UTF-8.
            JAXBContext jaxbContext = JAXBContext.newInstance(object.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            sw = new StringWriter();
            jaxbMarshaller.marshal(object, sw);
            return sw.toString();
        } catch (JAXBException e) {
            LOGGER.error("toXml failed. exception: {}", ExceptionStackLogger.getCallStack(e));
            // Marshalling failures are logged with their stack and rethrown as ServiceException,
            // which reaches getModelXmlLog's callers.
            throw new ServiceException("toXml failed.", e);
        } finally {
            if (null != sw) {
                try {
                    sw.close();
                } catch (IOException e) {
                    LOGGER.error("close failed. exception: {}", ExceptionStackLogger.getCallStack(e));
                }
            }
        }
    }

    private static <T> T fromJson(String json, Class<T> expect) throws ServiceException {
        // Blank or null text yields null, which getModelXmlLog turns into the XML failure message.
        if (!StringUtils.hasText(json)) {
            return null;
        }

        // 通过是否存在JsonRootName注解来判断反序列化的规则。
        ObjectMapper mapper =
            expect.getAnnotation(JsonRootName.class) != null ? DE_SERIALIZER_WRAP_ROOT
                : DE_SERIALIZER;
        try {
            return mapper.readValue(json, expect);
        } catch (IOException ex) {
            LOGGER.error("Parser to object error. Error msg: {}",
                ExceptionStackLogger
                    .getCallStack(ex));
            throw new IllegalArgumentException(
                "Parser json to object error, expect class = " + expect);
        }
    }

}
