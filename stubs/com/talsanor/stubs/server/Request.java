// Stands in for the app's back end (part of the replacement server): one request as the back end
// reads it, the form fields of a url-encoded or multipart POST (and of the query string), and the
// files of a multipart one.
package com.talsanor.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class Request {

	/** A file of a multipart post. */
	static final class Part {
		final String fileName;
		final String contentType;
		final byte[] bytes;

		Part(String fileName, String contentType, byte[] bytes) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	final String method;
	final String path;
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, Part> files = new HashMap<String, Part>();

	Request(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			readUrlEncoded(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || body.length == 0) {
			return;
		}
		if (type.toLowerCase().startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		} else if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
			readUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	String get(String name) {
		return params.get(name);
	}

	/** The field, or "" when it was not sent. */
	String text(String name) {
		String value = params.get(name);
		return value == null ? "" : value.trim();
	}

	int number(String name, int otherwise) {
		try {
			return Integer.parseInt(text(name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	long longNumber(String name, long otherwise) {
		try {
			return Long.parseLong(text(name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private void readUrlEncoded(String form) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void readMultipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length;
			if (headersStart + 2 > body.length || (body[headersStart] == '-' && body[headersStart + 1] == '-')) {
				return;
			}
			headersStart += 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || next < 0) {
				return;
			}
			String name = null, fileName = null, contentType = null;
			for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = attribute(line, "name");
					fileName = attribute(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					contentType = line.substring(13).trim();
				}
			}
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
			if (name != null) {
				if (fileName != null) {
					files.put(name, new Part(fileName, contentType, content));
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next + 2;
		}
	}

	private static String attribute(String header, String name) {
		for (String piece : header.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(name + "=")) {
				return piece.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
