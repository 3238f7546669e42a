/*
 * Parses an XML string with a SAX reader into a handler supplied by the caller, after switching
 * off external general and parameter entities. The string is encoded as UTF-8 bytes and fed to the
 * reader through an InputSource.
 */
package com.bravara.redpacket.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML文档解析的工具类
 */
public class XmlParser {
	public static final String TAG = "XmlParse";

	/**
	 * Returns the same handler, now filled by its callbacks, on success, or null after a
	 * configuration, SAX or IO error. Callers therefore cast the result and test it for null.
	 */
	public static DefaultHandler PARSER(DefaultHandler handler, String parseStr) {
		SAXParserFactory saxFactory = SAXParserFactory.newInstance();

		try {
			SAXParser p = saxFactory.newSAXParser();
			XMLReader reader = p.getXMLReader();
			disableExternalEntities(reader);
			reader.setContentHandler(handler);
			InputStream inputStream = getInputStream(parseStr);
			InputSource is = new InputSource(inputStream);
			reader.parse(is);
			inputStream.close();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			handler = null;
		} catch (SAXException e) {
			e.printStackTrace();
			handler = null;
		} catch (IOException e) {
			e.printStackTrace();
			handler = null;
		}
		return handler;
	}

	/**
	 * 关闭外部实体解析，不支持的特性忽略
	 */
	private static void disableExternalEntities(XMLReader reader) {
		// Each feature is set in its own try block, so a reader that rejects the first feature
		// still gets the second; rejections are only printed.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public static InputStream getInputStream(String str)
			throws UnsupportedEncodingException {
		// Always encodes as UTF-8, whatever encoding the XML declaration inside the string names.
		return new ByteArrayInputStream(str.getBytes("UTF-8"));
	}
}
