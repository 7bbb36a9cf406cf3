// Stands in for the app's back end (part of the replacement server): what the app only reads,
// from the data file data.xml beside this class (games, game zones and types, activities, stores,
// products, adverts, cities, daily tasks, the current app version). Each child of <data> is a
// list; each of its children is one item, written into replies in the element shape the app's
// simple-xml classes read.
package com.talsanor.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Data {

	String appVersion = "1.0";
	String appNotes = "";
	String officialName = "Official";
	private final Map<String, List<Element>> lists = new LinkedHashMap<String, List<Element>>();
	private static byte[] placeholder;

	/**
	 * data.xml from the class path, or from stubs/ under the working directory; "{base}" in the
	 * attributes of its items and their elements becomes the server's address.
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
							NodeList inner = ((Element) item).getElementsByTagName("*");
							for (int e = -1; e < inner.getLength(); e++) {
								NamedNodeMap attributes = (e < 0 ? item : inner.item(e)).getAttributes();
								for (int i = 0; i < attributes.getLength(); i++) {
									attributes.item(i).setNodeValue(attributes.item(i).getNodeValue().replace("{base}", base));
								}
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

	/**
	 * The package behind a download path: the app's own (/download/Xiaozumi.apk, at appVersion) or
	 * a game's downloadLink; null for any other path. Its bytes are made from its name and version.
	 */
	byte[] download(String base, String path) {
		String made = path.equals("/download/Xiaozumi.apk") ? path + appVersion : null;
		for (Element game : list("games")) {
			if ((base + path).equals(game.getAttribute("downloadLink"))) {
				made = path + game.getAttribute("version");
			}
		}
		if (made == null) {
			return null;
		}
		byte[] name = made.getBytes(StandardCharsets.UTF_8);
		byte[] bytes = new byte[64 * 1024];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = name[i % name.length];
		}
		return bytes;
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

	/** The default avatar and the pictures of the data file: a plain grey square (PNG). */
	static synchronized byte[] placeholderPng() {
		if (placeholder == null) {
			int size = 150;
			byte[] rows = new byte[size * (1 + size * 3)];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = i % (1 + size * 3) == 0 ? 0 : (byte) 0x9e;
			}
			Deflater deflater = new Deflater();
			deflater.setInput(rows);
			deflater.finish();
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			while (!deflater.finished()) {
				pixels.write(buffer, 0, deflater.deflate(buffer));
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0)
					.put((byte) 0).put((byte) 0).array());
			chunk(png, "IDAT", pixels.toByteArray());
			chunk(png, "IEND", new byte[0]);
			placeholder = png.toByteArray();
		}
		return placeholder;
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] content) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(content);
		png.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
		png.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
		png.writeBytes(content);
		png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
