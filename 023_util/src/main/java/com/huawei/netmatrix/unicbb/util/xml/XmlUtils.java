/*
 * Parses XML text into a dom4j Document through a SAX parser made by the factory from
 * XmlSerializeUtil.newSecurityInstance, so that factory's settings apply to each parse. Parser
 * setup failures become a DocumentException.
 */
package com.huawei.netmatrix.unicbb.util.xml;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * dom4j parsing on the XXE-hardened SAX parser of XmlSerializeUtil.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    public static Document parseText(String text) throws DocumentException {
        try {
            // A new parser and reader per call, so parses share no parser state.
            SAXReader reader = new SAXReader(XmlSerializeUtil.newSecurityInstance().newSAXParser().getXMLReader());
            return reader.read(new StringReader(text));
        } catch (ParserConfigurationException | SAXException e) {
            throw new DocumentException("cannot create xml parser", e);
        }
    }
}
