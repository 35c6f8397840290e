/*
 * Masks the values of configured sensitive keys inside the bracketed part of a log message. A
 * lazily created singleton reads key names and an auto-filter switch from an XML file on the
 * classpath. filterMessage cuts the message into three pieces: the text before the first brace or
 * bracket, the body, and the rest. Each key is then run over the body; for every occurrence, the
 * text after the next colon goes to JsonStrStack, which pulls out the first quoted value, and that
 * value is replaced with asterisks. The config file name is a static field that only the first
 * successful getInstance call sets.
 */
package com.huawei.netmatrix.unicbb.util.log;

import com.google.common.base.Splitter;
import com.huawei.netmatrix.unicbb.util.xml.XmlUtils;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.xml.sax.SAXException;

/**
 * 日志敏感字段过滤
 */
public final class JsonSensitiveDataFilter {

    //敏感字段为null，则返回原来的字符串
    private static final String NULL_VALUE_MATHER = "^\\s{0,}null.{0,}";

    /**
     * 打印的日志字符串拆分后索引为2的字符串代表的是data数据
     */
    private static final int DATA = 2;

    /**
     * 替换内容的掩码
     */
    private static final String PASS_WORD_CHAR = "******";

    /**
     * 敏感字段配置xml文件
     */
    private static String configFile = "logFilterConf.xml";

    /**
     * 敏感字段名称
     */
    private final List<String> sensitiveNames;

    /**
     * 是否自动过滤
     */
    private boolean cfgAutoFilterLog;

    /**
     * 单例实例
     */
    private static volatile JsonSensitiveDataFilter instance;

    /**
     * 初始化
     * @throws DocumentException DocumentException
     */
    private JsonSensitiveDataFilter() throws DocumentException, SAXException {

        sensitiveNames = new ArrayList<>();
        initCfg();
    }

    /**
     * 获取敏感字段过滤实例
     * @param file 敏感字段配置xml文件
     * @return 敏感字段过滤实例
     * @throws SAXException SAXException
     * @throws DocumentException DocumentException
     */
    public static JsonSensitiveDataFilter getInstance(String file) throws SAXException, DocumentException {
        // Double-checked locking on the volatile instance. The file argument matters only for the
        // call that builds the filter; later calls get the existing filter whatever file they
        // pass. If construction throws, instance stays null and the next call tries again.
        if (instance == null) {
            synchronized (JsonSensitiveDataFilter.class) {
                if (instance == null) {
                    initConfigFile(file);
                    instance = new JsonSensitiveDataFilter();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置文件路径
     * @param file 配置文件路径
     */
    private static void initConfigFile(String file) {
        // A null or empty file keeps the previous name, which starts as logFilterConf.xml.
        if (StringUtils.isNotEmpty(file))
            configFile = file;
    }

    /**
     * 过滤日志信息
     * @param logMessage 原始日志信息
     * @return 过滤后的日志信息
     */
    public String filterMessage(String logMessage) {

        String centerStr;
        String beginStr;
        String endStr = "";

        String[] spliStrArray = splitJsonStr(logMessage);
        // A single piece means no brace or bracket was found, so the message is returned
        // untouched.
        if (spliStrArray.length == 1) {
            return logMessage;
        }else if(spliStrArray.length == 2) {
            centerStr = spliStrArray[1];
            beginStr = spliStrArray[0];
        }else {
            centerStr = spliStrArray[1];
            beginStr = spliStrArray[0];
            endStr = spliStrArray[2];

        }

        // Keys are applied in config order, and each pass works on the output of the previous one.
        for (String sensitiveKey : sensitiveNames) {
            centerStr = replaceSensitiveStr(centerStr, sensitiveKey);
        }
        // The tail starts at the closing bracket itself, so concatenating the three pieces
        // rebuilds the message with only the body changed.
        return beginStr + centerStr + endStr;

    }

    private String[] splitJsonStr(String logMessage) {

        // Whichever opening bracket appears first decides the bracket type, and the end is the
        // last matching closer in the whole message. For x={"pwd":"a"}, '{' is at 2 and the last
        // '}' is at 12, so the body is {"pwd":"a".
        int startBigParantheses = logMessage.indexOf('{');
        int startParantheses = logMessage.indexOf('[');

        if (startBigParantheses < 0 && startParantheses < 0) {
            return new String[] {logMessage};
        }

        int endBigParantheses = logMessage.lastIndexOf('}');
        int endParantheses = logMessage.lastIndexOf(']');

        int startPos = startBigParantheses;
        int endPos = endBigParantheses;

        if (startBigParantheses < 0) {
            startPos = startParantheses;
            endPos = endParantheses;
        } else if (startParantheses < 0) {
            startPos = startBigParantheses;
            endPos = endBigParantheses;
        } else {
            if (startBigParantheses > startParantheses) {
                startPos = startParantheses;
                endPos = endParantheses;
            } else {
                startPos = startBigParantheses;
                endPos = endBigParantheses;
            }
        }

        return splitStrByParanthese(startPos, endPos, logMessage);

    }

    private String[] splitStrByParanthese(int startPos, int endPos, String logMessage) {

        String[] lgStrArray = new String[] {"", "", ""};

        // An opener at position 0 leaves the prefix empty.
        if (startPos > 0) {
            lgStrArray[0] = logMessage.substring(0,startPos);
        }

        // If no matching closer follows the opener, the body runs to the end of the message and
        // the tail stays empty.
        if (endPos > startPos) {
            lgStrArray[1] = logMessage.substring(startPos, endPos);
        } else {
            lgStrArray[1] = logMessage.substring(startPos);
        }

        if (endPos > startPos && endPos < logMessage.length()) {
            lgStrArray[2] = logMessage.substring(endPos);
        }
        return lgStrArray;
    }

    /**
     * 对每个敏感字段进行过滤, 可能存在不一致的情况，敏感字段是另一个敏感字段的子集或者相同
     * @param logMessage 日志信息
     * @param sensitiveKey 敏感字段
     * @return 过滤后的日志信息
     */
    private String replaceSensitiveStr(String logMessage, String sensitiveKey) {

        // Splitter cuts at every literal occurrence of the key. Part 0 is the text before the
        // first occurrence and is kept as it is; each later part begins right after a key.
        List<String> stringList = Splitter.on(sensitiveKey).splitToList(logMessage);
        StringBuilder sb = new StringBuilder();
        sb.append(stringList.get(0));

        if (stringList.size() > 1) {

            for (int i = 1; i < stringList.size(); i++) {

                sb.append(sensitiveKey);
                String tempStr = stringList.get(i);

                // For key pwd in {"pwd":"abc","u":"b"}, the part ":"abc","u":"b"} has its colon at
                // 1. The value "abc","u":"b"} becomes "******","u":"b"}, giving
                // {"pwd":"******","u":"b"}. With no colon, indexIn is -1, so the whole part is
                // treated as the value.
                int indexIn = tempStr.indexOf(':');
                String value = tempStr.substring(indexIn + 1);
                String newStr = replaceSentive(value);

                sb.append(tempStr, 0, indexIn + 1);
                sb.append(newStr);
            }
            return sb.toString();

        } else {
            return sb.toString();
        }
    }

    /**
     * 按照敏感规则替换敏感数据
     * @param logMessage 日志信息
     * @return 过滤后的日志信息
     */
    private String replaceSentive(String logMessage) {
        Pattern nullPattern = Pattern.compile(NULL_VALUE_MATHER);
        Matcher nullMatcher = nullPattern.matcher(logMessage);

        // A value that begins with optional whitespace and then null, e.g. null,"a":1, is left as
        // it is.
        if (nullMatcher.find()) {
            return logMessage;
        }
        JsonStrStack jsonStrStack = new JsonStrStack(logMessage);

        String sentiveValue = jsonStrStack.popJsonValue();

        // Null means JsonStrStack found no closing quote, so the value is kept unmasked.
        if (sentiveValue == null)
            return logMessage;
        //如果过滤出的是空字符串，则将其替换为""，保持字符串的替换和原来的一致
        if (StringUtils.isEmpty(sentiveValue)) {
            // An empty value is matched as the two quote characters themselves, so "" becomes
            // ****** with no quotes around it.
            sentiveValue = "\"\"";
        }

        // LITERAL makes regex metacharacters in the value match as plain text. replaceFirst
        // changes only the first occurrence in this part.
        Pattern pattern = Pattern.compile(sentiveValue, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(logMessage);

        logMessage = matcher.replaceFirst(PASS_WORD_CHAR);

        return logMessage;

    }

    /**
     * 读取配置文件，初始化配置文件中的敏感信息
     * @throws DocumentException DocumentException
     */
    private void initCfg() throws DocumentException {
        // The config file is looked up at the classpath root (a folder or a jar). If it is not
        // there, there are no keys and automatic filtering stays off.
        URL resourceUrl = JsonSensitiveDataFilter.class.getResource("/" + configFile);
        if (Objects.isNull(resourceUrl)){
            return;
        }
        Document doc;
        try {
            // The IOException is wrapped in a DocumentException so callers deal with a single
            // exception type.
            doc = XmlUtils.parseText(IOUtils.toString(resourceUrl, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DocumentException("cannot read " + configFile, e);
        }

        Element rootElement = doc.getRootElement();

        Element cfgEle = rootElement.element("config");

        // Auto-filtering is on only when the text of config/autoFilterLog is exactly "1".
        cfgAutoFilterLog = "1".equals(cfgEle.element("autoFilterLog").getText());

        initFilterMap(rootElement.element("keys"));
    }

    private void initFilterMap(Element keysEle) {

        // Every child of keys adds its text as a key, whatever its tag name; duplicate keys are
        // kept.
        Iterator<Element> keysIter = keysEle.elementIterator();

        while (keysIter.hasNext()) {
            Element keyEle = keysIter.next();
            String keyText = keyEle.getText();
            sensitiveNames.add(keyText);
        }
    }

    public boolean autoFilterLog() {
        return cfgAutoFilterLog;
    }

}
