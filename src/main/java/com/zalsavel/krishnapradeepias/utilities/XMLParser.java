package com.zalsavel.krishnapradeepias.utilities;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches the XML that the web service returns and reads values out of it. Failures are only
 * printed: the fetch then gives null and the parse gives null, so the caller's next step throws
 * and its catch reports the failure.
 */
public class XMLParser {

	/**
	 * Returns the body of a GET on the url, read as UTF-8 unless the reply names another charset,
	 * or null when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		String xml = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httpget = new HttpGet(url);

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			xml = EntityUtils.toString(entity, "UTF-8");

		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			// Closes the client's connections, whether the request worked or not.
			httpclient.getConnectionManager().shutdown();
		}
		return xml;
	}

	/**
	 * Parses the text into a DOM document, or returns null when it is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();

			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			System.out.println(e.toString());
		} catch (SAXException e) {
			System.out.println(e.toString());
		} catch (IOException e) {
			System.out.println(e.toString());
		}
		return doc;
	}

	/**
	 * Text of the first element named tag anywhere under item. A missing or empty element gives
	 * the literal "", the very constant that callers compare against with != .
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		return getElementValue(n.item(0));
	}

	/**
	 * Joins the element's own text and CDATA children; child elements are not read.
	 */
	private String getElementValue(Node elem) {
		if (elem != null && elem.hasChildNodes()) {
			StringBuilder text = new StringBuilder();
			for (Node child = elem.getFirstChild(); child != null; child = child
					.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE
						|| child.getNodeType() == Node.CDATA_SECTION_NODE) {
					text.append(child.getNodeValue());
				}
			}
			if (text.length() != 0) {
				return text.toString();
			}
		}
		return "";
	}
}
