/*
 * Converts Java objects to and from JSON with Jackson, and to and from XML with JAXB. For JSON,
 * one of four shared ObjectMappers, configured once in the static block, is chosen by whether the
 * class carries JsonRootName. XML output either comes straight from the marshaller or passes
 * through a SAX filter that puts one namespace on the root element and then through a dom4j
 * writer. XML input has surrounding double quotes stripped and is parsed with DTDs and external
 * entities turned off. newSecurityInstance gives callers a parser factory with similar settings.
 */
package com.huawei.netmatrix.unicbb.util.xml;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.util.exception.CommExceptionUtil;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * <P>
 *  JSON与XML的序列化工具
 * </P>
 *
 */
public final class XmlSerializeUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(XmlSerializeUtil.class);

    /**
     * Plain mapper for types without JsonRootName, shared by all threads, which Jackson allows
     * once configuration is finished.
     */
    private static final ObjectMapper SERIALIZER = new ObjectMapper();

    /**
     * Writes the value wrapped under its JsonRootName value, e.g. {"user":{"id":1}}.
     */
    private static final ObjectMapper SERIALIZER_WRAP_ROOT = new ObjectMapper();

    /**
     * Ignores JSON properties that the target class lacks.
     */
    private static final ObjectMapper DE_SERIALIZER = new ObjectMapper();

    /**
     * Expects and removes the same single-key wrapper, and also ignores unknown properties.
     */
    private static final ObjectMapper DE_SERIALIZER_WRAP_ROOT = new ObjectMapper();

    /**
     * Character code of the double quote, unboxed when it is passed to indexOf in trimBodyStr.
     */
    private static final Integer THIRTY_FOUR = 34;

    static {
        // Runs before any public method can use the mappers, so they are never reconfigured while
        // shared.
        SERIALIZER_WRAP_ROOT.enable(SerializationFeature.WRAP_ROOT_VALUE);
        DE_SERIALIZER_WRAP_ROOT.enable(DeserializationFeature.UNWRAP_ROOT_VALUE);
        DE_SERIALIZER.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        DE_SERIALIZER_WRAP_ROOT.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    private XmlSerializeUtil() {

    }

    /**
     * 转Json
     * @param body 将JAVA的对象序列化为JSON字符串
     * @return 返回Json字符串
     * @throws ServiceException ServiceException
     * @throws IllegalArgumentException 将JAVA的对象序列化为JSON字符串出错
     */
    public static String toJson(Object body) throws ServiceException {
        // A null body gives null, not the string "null".
        if (body == null) {
            return null;
        }
        ObjectMapper mapper;

        mapper = SERIALIZER;

        // JsonRootName注释时使用包装序列化器
        if (body.getClass().getAnnotation(JsonRootName.class) != null) {
            mapper = SERIALIZER_WRAP_ROOT;
        }

        try {
            // JsonProcessingException is an IOException, so every Jackson failure is wrapped as
            // IllegalArgumentException with its cause kept. The declared ServiceException is not
            // thrown here.
            return mapper.writeValueAsString(body);
        } catch (IOException e) {
            LOGGER.error("Parser to json error. Exception: {}", CommExceptionUtil.getCallStack(e));
            throw new IllegalArgumentException("Parser obj to json error", e);
        }
    }

    /**
     * Json串序列化为JAVA对象
     * @param json 需要序列化的Json字符串
     * @param clazz 模型JAVA
     * @param <T> 泛型
     * @return 封装好的对象
     * @throws ServiceException ServiceException
     * @throws IllegalArgumentException 将JSON字符串反序列化为JAVA对象出错
     */
    public static <T> T fromJson(String json, Class<T> clazz)
            throws ServiceException {
        // Null, empty or whitespace-only input returns null before clazz is used.
        if (!StringUtils.hasText(json)) {
            return null;
        }

        ObjectMapper mapper;

        mapper = DE_SERIALIZER;

        // The annotation must be on clazz itself, and the JSON must then have a matching outer
        // key, e.g. {"user":{...}}.
        if (clazz.getAnnotation(JsonRootName.class) != null) {
            mapper = DE_SERIALIZER_WRAP_ROOT;
        }
        
        try {
            return mapper.readValue(json, clazz);
        } catch (IOException e) {
            // The message names the expected class, but the Jackson cause is only logged, not
            // attached.
            LOGGER.error("Parser to object error. Error msg: {}", CommExceptionUtil.getCallStack(e));
            throw new IllegalArgumentException("Parser json to object error"
                    + ", expect class = " + clazz);
        }
    }

    /**
     * JAVA对象序列化为Xml
     * @param obj JAVA对象
     * @return 返回Xml字符串
     * @throws ServiceException 将JAVA的对象序列化为Xml字符串出错
     */
    public static String toXml(Object obj) throws ServiceException {
        try {
            // A new context is built on every call from the runtime class. A null obj throws
            // NullPointerException, which is not caught.
            JAXBContext context = JAXBContext.newInstance(obj.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8"); // 编码格式
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // 格式化输出
            StringWriter writer = new StringWriter();
            marshaller.marshal(obj, writer);

            return writer.toString();
        } catch (JAXBException e) {
            LOGGER.error("toXml failed. exception: {}", CommExceptionUtil.getCallStack(e));
            // Only JAXB failures become ServiceException.
            throw new ServiceException("toXml failed.", e);
        }
    }

    /**
     *
     * @param obj JAVA对象
     * @param nameSpace nameSpace
     * @return 返回Xml字符串
     */
    public static String toXml(Object obj, String nameSpace) {
        try {
            // Unlike the one-argument form, failures here are logged and return an empty string
            // instead of throwing.
            JAXBContext context = JAXBContext.newInstance(obj.getClass());
            // 初始化marshaller对象
            Marshaller marshaller = context.createMarshaller();
            // 格式化输出
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // 保留报文头
            marshaller.setProperty("jaxb.fragment", false);
            // 设置编码方式
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");

            // 创建stringWriter,用于接收转换后的字符串存储到内存中
            StringWriter out = new StringWriter();

            // 创建带格式的xmlWriter
            XMLWriter xmlWriter;
            // The dom4j format is indented with newlines, but has no line break after the XML
            // declaration.
            OutputFormat format = new OutputFormat();
            format.setIndent(true);
            format.setNewlines(true);
            format.setNewLineAfterDeclaration(false);
            xmlWriter = new XMLWriter(out, format);

            // The filter sits between the marshaller and the writer. JAXB sends SAX events to it,
            // it rewrites the namespace data and forwards the events to xmlWriter, which writes
            // into out.
            XMLFilterImpl nsfFilter = new CustomXMLFilterImpl(nameSpace);
            /*
             * setContentHandler 将contentHandler设为xmlWriter, 作为参数传入到marshal中.
             */
            nsfFilter.setContentHandler(xmlWriter);
            // 将对象转换为字符串
            marshaller.marshal(obj, nsfFilter);
            // out holds the text only after marshal returns, because xmlWriter writes straight
            // into it.
            return out.toString();
        } catch (JAXBException e) {
            LOGGER.error("toXml failed.");
            return "";
        }
    }

    /**
     *
     * @param xml Xml字节充
     * @param clazz 类
     * @param <T> 泛型
     * @return 返回JAVA对象
     * @throws ServiceException 将Xml的对象序列化为JAVA字符串出错
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromXml(String xml, Class<T> clazz)
            throws ServiceException {
        // Blank input returns null.
        if (!StringUtils.hasText(xml)) {
            return null;
        }

        try {
            // A fresh factory is made per call. The four features below throw if unsupported, and
            // the outer catch turns that into ServiceException. The DTD-loading feature is
            // optional, so its failure is only logged.
            SAXParserFactory sax = SAXParserFactory.newInstance();
            sax.setNamespaceAware(false);
            sax.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            sax.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            try {
                // 禁止向外部请求DTD
                sax.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            } catch (SAXNotSupportedException | SAXNotRecognizedException e) {
                LOGGER.error("FAILED to set feature "
                        + "http://apache.org/xml/features/nonvalidating/load-external-dtd. "
                        + "Exception:{}", CommExceptionUtil.getCallStack(e));
            }
            sax.setXIncludeAware(false);
            XMLReader xmlReader = sax.newSAXParser().getXMLReader();
            //去除包裹报文首尾的双引号(ascii码34)
            String trimXml = trimBodyStr(xml);
            // Parses the quote-stripped text, so "\"<a/>\"" is read as "<a/>".
            StringReader reader = new StringReader(trimXml);
            xmlReader.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            //解决XXE漏洞
            xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // 禁用外部实体
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader
                    .setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The source ties the configured reader to the input, so JAXB parses with this reader
            // and its features.
            SAXSource source = new SAXSource(xmlReader, new InputSource(reader));
            // 禁止向外部请求DTD
            try {
                xmlReader.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXNotSupportedException | SAXNotRecognizedException e) {
                LOGGER.error("FAILED to set feature "
                        + "http://xml.org/sax/features/external-parameter-entities"
                        + " to false. Exception:{}", CommExceptionUtil.getCallStack(e));
            }
            // A new context is also built per call. The cast to T is unchecked, so a root element
            // bound to another class fails only at the caller.
            JAXBContext context = JAXBContext.newInstance(clazz);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            // 将source的内容转换为clazz对象
            return (T) unmarshaller.unmarshal(source);
        } catch (SAXException | ParserConfigurationException | JAXBException e) {
            LOGGER.error("formXml failed. Exception: {}", CommExceptionUtil.getCallStack(e));
            throw new ServiceException("formXml failed.", e);
        }
    }

    /**
     * 
     * @param body 字符串
     * @return String
     */
    private static String trimBodyStr(String body) {
        // Strips only when the first and last characters are both double quotes at different
        // positions. For example, "\"<a/>\"" has length 6 with quotes at 0 and 5 and becomes
        // "<a/>", while a lone "\"" is left alone. Only one pair is removed.
        if (body.length() > 1 && body.indexOf(THIRTY_FOUR) == 0
            && body.lastIndexOf(THIRTY_FOUR) == body.length() - 1) {
            body = body.substring(1, body.length() - 1);
        }
        return body;
    }

    /**
     * 安全解析需求，封装的安全的xml解析工厂 <br>
     * 
     * @return SAXParserFactory解析工厂
     */
    public static SAXParserFactory newSecurityInstance() {
        // XML安全解析配置，防XXE漏洞
        SAXParserFactory factory = SAXParserFactory.newInstance();

        // These four share one try block, so if one fails, the ones after it are not set, only a
        // warning is logged, and the factory is still returned.
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            factory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXNotRecognizedException | SAXNotSupportedException
                | ParserConfigurationException e) {
            LOGGER.warn("FAILED to set feature "
                    + "XMLConstants.FEATURE_SECURE_PROCESSING to true", e);
        }
        
        /**
         * 防XXE漏洞
         */
        forbidDTD(factory);
        
        factory.setValidating(true);
        return factory;
    }
    
    /**
     * If the parser does not support this feature, the failure is only logged as a warning and the
     * factory is returned unchanged by it.
     */
    private static void forbidDTD(SAXParserFactory factory) {
        try {
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",
                false);
        } catch (SAXNotRecognizedException | SAXNotSupportedException
                | ParserConfigurationException e) {
            LOGGER.warn("FAILED to set feature "
                    + "http://apache.org/xml/features/nonvalidating/"
                    + "load-external-dtd to false", e);
        }
    }
    

    /**
     * SAX filter for toXml(obj, nameSpace) that gives the root element the given namespace as a
     * literal xmlns attribute and strips namespaces from every element below it. isRootElement and
     * ignoreNamespace flip once, at the first startElement, so one instance serves one document.
     */
    private static class CustomXMLFilterImpl extends XMLFilterImpl {

        // 记录根命名空间
        private final String rootNamespace;

        // 标记是否忽略命名空间
        private boolean ignoreNamespace;

        // 标记是否是根节点
        private boolean isRootElement = true;

        CustomXMLFilterImpl(String rootNamespace) {
            this.rootNamespace = rootNamespace;
        }

        // 当读到一个开始标签的时候触发
        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes atts) throws SAXException {
            String uriTemp;
            // Before the root is seen, ignoreNamespace is false, so the root takes rootNamespace,
            // and every later element gets "".
            if (ignoreNamespace) {
                uriTemp = "";
            } else {
                uriTemp = rootNamespace;
            }
            /*
             * 如果遇到根节点，当前状态恢复默认值，同时设置本状态为忽略命名空间
             */
            if (isRootElement) {
                isRootElement = false;
                ignoreNamespace = true;
            }

            //如果uriTemp不等于空且localName里没有xmlns属性，则为节点名添加xmlns属性
            String localNameTemp = localName;
            // The attribute is attached to the name the writer prints. For example, localName
            // "order" with namespace "urn:x" gives the start tag <order xmlns="urn:x">, and a null
            // or empty namespace leaves the name alone.
            if (StringUtils.hasLength(uriTemp) && !localName.contains("xmlns")) {
                localNameTemp = localName + " xmlns=\"" + uriTemp + "\"";
            }

            // qName is replaced by the local name, so any prefix JAXB chose is dropped from start
            // tags.
            super.startElement(uriTemp, localNameTemp, localNameTemp, atts);
        }

        // 当读到结束标签时调用
        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // ignoreNamespace is already true by the time any end tag arrives, so end tags carry
            // no namespace, and their names stay as JAXB sent them.
            String uriTemp = uri;
            if (ignoreNamespace) {
                uriTemp = "";
            }
            super.endElement(uriTemp, localName, qName);
        }

        // 处理声明的命名空间
        @Override
        public void startPrefixMapping(String prefix, String url)
                throws SAXException {
            String urlTemp = url;
            // A non-null rootNamespace replaces whatever URI JAXB declared, and the mapping is
            // forwarded under the default prefix.
            if (rootNamespace != null) {
                urlTemp = rootNamespace;
            }

            // SAX reports prefix mappings just before their element starts, so only the root's
            // declarations get through and later ones are dropped.
            if (!ignoreNamespace) {
                super.startPrefixMapping("", urlTemp);
            }
        }
    }
}
