// Stands in for the app's back end (part of the replacement server): writes the XML replies,
// <XmlRoot> with the elements and attributes that the app's simple-xml classes read.
package com.talsanor.stubs.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Xml {

	private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<XmlRoot>");
	private final Deque<String> open = new ArrayDeque<String>();

	/** A reply that starts with <message result=".." serverDt=".." + the given attributes/>. */
	static Xml reply(String result, Object... attributes) {
		Xml xml = new Xml();
		Object[] all = new Object[attributes.length + 4];
		all[0] = "result";
		all[1] = result;
		all[2] = "serverDt";
		all[3] = System.currentTimeMillis();
		System.arraycopy(attributes, 0, all, 4, attributes.length);
		return xml.empty("message", all);
	}

	/** Opens an element; attributes are name, value pairs, a null value leaves the attribute out. */
	Xml open(String name, Object... attributes) {
		start(name, attributes);
		out.append('>');
		open.push(name);
		return this;
	}

	Xml empty(String name, Object... attributes) {
		start(name, attributes);
		out.append("/>");
		return this;
	}

	/**
	 * An item of the data file as it stands there, with its attributes and children; the extra
	 * name, value pairs add attributes or replace the item's own.
	 */
	Xml item(Element item, Object... extra) {
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		NamedNodeMap own = item.getAttributes();
		for (int i = 0; i < own.getLength(); i++) {
			attributes.put(own.item(i).getNodeName(), own.item(i).getNodeValue());
		}
		for (int i = 0; i + 1 < extra.length; i += 2) {
			attributes.put(String.valueOf(extra[i]), extra[i + 1]);
		}
		Object[] pairs = new Object[attributes.size() * 2];
		int at = 0;
		for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
			pairs[at++] = attribute.getKey();
			pairs[at++] = attribute.getValue();
		}
		start(item.getNodeName(), pairs);
		if (!item.hasChildNodes()) {
			out.append("/>");
			return this;
		}
		out.append('>');
		for (Node child = item.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				item((Element) child);
			} else if ((child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					&& !child.getNodeValue().trim().isEmpty()) {
				out.append(escape(child.getNodeValue()));
			}
		}
		out.append("</").append(item.getNodeName()).append('>');
		return this;
	}

	/** An element with attributes and text. */
	Xml element(String name, String text, Object... attributes) {
		start(name, attributes);
		out.append('>').append(escape(text == null ? "" : text)).append("</").append(name).append('>');
		return this;
	}

	Xml text(String name, String text) {
		if (text != null) {
			out.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
		return this;
	}

	Xml close() {
		out.append("</").append(open.pop()).append('>');
		return this;
	}

	@Override
	public String toString() {
		StringBuilder done = new StringBuilder(out);
		for (String name : open) {
			done.append("</").append(name).append('>');
		}
		return done.append("</XmlRoot>").toString();
	}

	private void start(String name, Object[] attributes) {
		out.append('<').append(name);
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			if (attributes[i + 1] != null) {
				out.append(' ').append(attributes[i]).append("=\"").append(escape(String.valueOf(attributes[i + 1]))).append('"');
			}
		}
	}

	static String escape(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\n': escaped.append("&#10;"); break;
			case '\r': escaped.append("&#13;"); break;
			case '\t': escaped.append("&#9;"); break;
			default:
				if (c >= 0x20) {
					escaped.append(c);
				}
			}
		}
		return escaped.toString();
	}
}
