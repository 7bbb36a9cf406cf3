/*
 * Builds a multipart/form-data POST by hand on an HttpURLConnection: fields are collected through
 * the two add methods, then send writes them in insertion order, text parts before file parts, and
 * returns the reply stream. readStream and getResult each consume and close such a stream, so only
 * one of them can be used per reply. getResult reads the XML reply with Android's pull parser and
 * looks only at the message element's result attribute.
 */
package com.talsanor.xzm.service;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts text fields and files as multipart/form-data. The caller releases conn and ds when done.
 */
public class UploadFile {

	/**
	 * Each part opens with "--" plus this string and the body ends with "--", this string and
	 * "--"; it must not appear inside any value or file.
	 */
	private String boundary = "--------------------123post654";
	private URL url;
	public HttpURLConnection conn;
	public DataOutputStream ds;
	/**
	 * Linked maps keep parts in the order added; adding a name again replaces its value.
	 */
	private Map<String, String> textParams = new LinkedHashMap<String, String>();
	private Map<String, String> fileparams = new LinkedHashMap<String, String>();

	public UploadFile(String urlStr) throws MalformedURLException {
		url = new URL(urlStr);
	}

	public void addTextParameter(String name, String value) {
		textParams.put(name, value);
	}

	/**
	 * @param value path of the local file to send
	 */
	public void addFileParameter(String name, String value) {
		fileparams.put(name, value);
	}

	/**
	 * Sends every text field, then every file, and returns the server's reply.
	 */
	public InputStream send() throws IOException {
		conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.connect();
		ds = new DataOutputStream(conn.getOutputStream());
		for (Iterator<String> it = textParams.keySet().iterator(); it.hasNext();) {
			String name = it.next();
			// Text names go through writeBytes, which keeps only the low byte of each char, so
			// they must be ASCII; the value is written as UTF-8.
			ds.writeBytes("--" + boundary + "\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
			ds.writeBytes("\r\n");
			ds.write((textParams.get(name) + "\r\n").getBytes("UTF-8"));
		}
		for (Iterator<String> it = fileparams.keySet().iterator(); it.hasNext();) {
			String name = it.next();
			File file = new File(fileparams.get(name));
			ds.writeBytes("--" + boundary + "\r\n");
			ds.write(("Content-Disposition: form-data; name=\"" + name
					+ "\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
			ds.writeBytes("Content-Type: application/octet-stream\r\n");
			ds.writeBytes("\r\n");
			byte[] buffer = new byte[1024];
			int length = -1;
			// File contents stream through a 1 KB buffer rather than being read whole; the file is
			// closed even if a write fails.
			FileInputStream fStream = new FileInputStream(file);
			try {
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
			} finally {
				fStream.close();
			}
			ds.writeBytes("\r\n");
		}
		ds.writeBytes("--" + boundary + "--" + "\r\n");
		ds.writeBytes("\r\n");
		ds.flush();
		// Opening the reply stream completes the request; an HTTP error status makes this throw
		// IOException.
		return conn.getInputStream();
	}

	/**
	 * Reads the whole reply as UTF-8 text.
	 */
	public String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = -1;
		try {
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			is.close();
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * True when the reply's message element carries result "#200".
	 */
	public boolean getResult(InputStream is) throws IOException, XmlPullParserException {
		String resultCode = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "message".equals(parser.getName())) {
					// Scanning continues to the end, so with several message elements the last
					// one's result wins; a missing attribute gives null and thus false.
					resultCode = parser.getAttributeValue(null, "result");
				}
				eventType = parser.next();
			}
		} finally {
			is.close();
		}
		return "#200".equals(resultCode);
	}
}
