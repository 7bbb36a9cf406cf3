// Stands in for the app's back end (part of the replacement server): what the app only reads,
// from the data file data.xml beside this class (games, game zones and types, activities, stores,
// products, adverts, cities, daily tasks, the current app version). Each child of <data> is a
// list; each of its children is one item, written into replies in the element shape the app's
// simple-xml classes read.
package com.talsanor.stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Data {

	String appVersion = "1.0";
	String appNotes = "";
	String officialName = "Official";
	private final Map<String, List<Element>> lists = new LinkedHashMap<String, List<Element>>();
	private static byte[] placeholder;

	/**
	 * data.xml from the class path, or from stubs/ under the working directory; "{base}" in its
	 * attributes becomes the server's address.
	 */
	static Data load(String base) {
		Data data = new Data();
		try (InputStream in = open()) {
			if (in == null) {
				System.out.println("Replacement server: data.xml not found, the read-only lists are empty");
				return data;
			}
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			data.appVersion = root.getAttribute("appVersion");
			data.appNotes = root.getAttribute("appNotes");
			data.officialName = root.getAttribute("officialName");
			for (Node list = root.getFirstChild(); list != null; list = list.getNextSibling()) {
				if (list instanceof Element) {
					List<Element> items = new ArrayList<Element>();
					for (Node item = list.getFirstChild(); item != null; item = item.getNextSibling()) {
						if (item instanceof Element) {
							items.add((Element) item);
							NamedNodeMap attributes = item.getAttributes();
							for (int i = 0; i < attributes.getLength(); i++) {
								attributes.item(i).setNodeValue(attributes.item(i).getNodeValue().replace("{base}", base));
							}
						}
					}
					data.lists.put(list.getNodeName(), items);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("data.xml: " + e, e);
		}
		return data;
	}

	private static InputStream open() throws IOException {
		InputStream in = Data.class.getResourceAsStream("data.xml");
		File file = new File("stubs/com/talsanor/stubs/server/data.xml");
		return in != null ? in : file.isFile() ? new FileInputStream(file) : null;
	}

	/** The items of a list of the data file (empty when it has none). */
	List<Element> list(String name) {
		List<Element> items = lists.get(name);
		return items != null ? items : new ArrayList<Element>();
	}

	/** The item of a list whose attribute has this value, or null. */
	Element find(String list, String attribute, String value) {
		for (Element item : list(list)) {
			if (item.getAttribute(attribute).equals(value)) {
				return item;
			}
		}
		return null;
	}

	/** Whether version a is newer than version b ("1.2" against "1.10" by numbers). */
	static boolean newer(String a, String b) {
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? number(as[i]) : 0, y = i < bs.length ? number(bs[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The default avatar and the picture of items without one: a plain grey square. */
	static synchronized byte[] placeholderPng() {
		if (placeholder == null) {
			BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(0x9e9e9e));
			g.fillRect(0, 0, 150, 150);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			placeholder = out.toByteArray();
		}
		return placeholder;
	}
}
