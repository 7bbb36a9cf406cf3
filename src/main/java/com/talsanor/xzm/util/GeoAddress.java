/*
 * Turns a latitude/longitude pair into a structured address by calling a reverse-geocoding web
 * service and reading its XML reply. getResponse formats the request URL, getResponseByUrl
 * downloads the body as text, and getResult parses it with JDOM and XPath into a Result. That
 * Result holds country, province, city, district and street names, plus a "lat,lng" string for
 * each level. The public wrappers call getResult and either return the Result, return a
 * comma-joined address string, or copy its fields into a caller's AddressName. Each call fetches
 * and parses afresh, and nothing is shared between calls.
 */
package com.talsanor.xzm.util;

import com.talsanor.xzm.network.Const;
import com.talsanor.xzm.vo.AddressName;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class GeoAddress {

	/**
	 * Four placeholders, filled in order by getResponse: the output format (the OutType constant's
	 * name, e.g. xml), latitude, longitude and language code.
	 */
	private static final String URL_FORMAT = "http://ditu.google.cn/maps/api/geocode/%s?latlng=%s,%s&sensor=false&language=%s";

	/**
	 * Returned by getInstance; the class has no instance fields and every method is static, so
	 * this object carries no state.
	 */
	private static final GeoAddress instance = new GeoAddress();

	public static GeoAddress getInstance() {
		return instance;
	}

	public enum Language {
		zh_cn, en, zh_tw, ja, th;
	}

	/**
	 * The constant's name is formatted straight into the request URL, so renaming one changes the
	 * request; getResult only parses xml.
	 */
	enum OutType {
		xml, json;
	}

	/**
	 * Value holder for one decoded address; each *Latlng field is "lat,lng" text from the reply.
	 * When built by getResult, any level it could not fill is an empty string, while the no-arg
	 * constructor leaves every field null.
	 */
	public static class Result {
		private String country;
		private String province;
		private String city;
		private String lang;
		private String district;
		private String street;
		private String countryLatlng;
		private String provinceLatlng;
		private String cityLatlng;
		private String districtLatlng;
		private String streetLatlng;

		public Result() {

		}

		Result(String lang, String country, String countryLatlng, String province, String provinceLatlng, String city,
				String cityLatlng, String district, String districtLatlng, String street, String streetLatlng) {
			this.lang = lang;
			this.country = country;
			this.countryLatlng = countryLatlng;
			this.province = province;
			this.provinceLatlng = provinceLatlng;
			this.city = city;
			this.cityLatlng = cityLatlng;
			this.district = district;
			this.districtLatlng = districtLatlng;
			this.street = street;
			this.streetLatlng = streetLatlng;
		}

		public String getCountry() {
			return country;
		}

		public String getLang() {
			return lang;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getCountryLatlng() {
			return countryLatlng;
		}

		public String getProvinceLatlng() {
			return provinceLatlng;
		}

		public String getCityLatlng() {
			return cityLatlng;
		}

		public String getDistrictLatlng() {
			return districtLatlng;
		}

		public String getStreetLatlng() {
			return streetLatlng;
		}

		public String getDistrict() {
			return district;
		}

		public String getStreet() {
			return street;
		}

		/**
		 * Short form "street,city", e.g. "Main St,Springfield"; a null field prints as the text
		 * null.
		 */
		public String addString() {
			return String.format("%s,%s", street, city);
		}

		/**
		 * Long form "street,city,country", which getAddress stores as the AddressName's full
		 * address name.
		 */
		@Override
		public String toString() {
			return String.format("%s,%s,%s", street, city, country);
		}
	}

	/**
	 * Returns null when lat or lng is null, when the reply is empty or missing, when status is not
	 * OK, or when any parse step throws (the exception is printed and swallowed). A non-empty lat
	 * with an empty lng makes getResponse throw IllegalArgumentException, outside the try, so it
	 * reaches the caller.
	 */
	public static Result getResult(String lat, String lng, String lang) throws IOException {
		Result result = null;
		if (lat != null && lng != null) {
			String response_xml = getResponse(lat, lng, lang, OutType.xml);
			if (response_xml != null && response_xml.length() != 0) {
				try {
					SAXBuilder builder = new SAXBuilder();
					// 不解析外部实体
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = builder.build(new ByteArrayInputStream(response_xml.getBytes()));
					Object obj = XPath.selectSingleNode(doc, "/GeocodeResponse/status");
					// If the status element is absent, node is null and getText throws into the
					// catch, giving null.
					Element node = (Element) obj;
					String status = node.getText();
					// Only OK builds a Result; the empty-string defaults below are what any
					// optional level that is not found ends up as.
					if ("OK".equals(status)) {
						String country = "";
						String province = "";
						String city = "";
						String district = "";
						String street = "";

						String countryLatlng = "";
						String provinceLatlng = "";
						String cityLatlng = "";
						String districtLatlng = "";
						String streetLatlng = "";

						// 根据结果类型来判断返回结果的类别，然后根据不同的类别进行不同处理
						Element elem = (Element) XPath.selectSingleNode(doc,
								"/GeocodeResponse/result[type='street_address']");
						// If any result has type street_address, names come from that one result's
						// components (STEP1); otherwise each name comes from the separate result
						// element of its own type (STEP2).
						if (elem != null) {
							// STEP1：针对返回结果类别为"/GeocodeResponse/result[type='street_address']"的处理
							Element elem_address_component = null;
							Element elem_long_name = null;
							// Country, city and street are read without null checks, so a reply
							// lacking one throws a NullPointerException that the outer catch turns
							// into a null return; province is optional in this branch.
							elem_address_component = (Element) XPath.selectSingleNode(elem,
									"address_component[type='country']/long_name");
							country = elem_address_component.getText();
							elem_address_component = (Element) XPath.selectSingleNode(elem,
									"address_component[type='administrative_area_level_1']/long_name");
							if (elem_address_component != null) {
								province = elem_address_component.getText();
							}
							elem_address_component = (Element) XPath.selectSingleNode(elem,
									"address_component[type='locality']/long_name");
							city = elem_address_component.getText();

							// district取值有两个来源，如果有取值的话，那么我们使用它
							elem_address_component = (Element) XPath.selectSingleNode(elem,
									"address_component[type='sublocality']/long_name");
							// District order: the sublocality component of the street_address
							// result, then the sublocality component of the
							// administrative_area_level_2 result, then the empty default.
							if (elem_address_component != null) {
								district = elem_address_component.getText();
							} else {
								elem_address_component = (Element) XPath
										.selectSingleNode(
												doc,
												"/GeocodeResponse/result[type='administrative_area_level_2']"
														+ "/address_component[type='sublocality']/long_name");
								if (elem_address_component != null) {
									district = elem_address_component.getText();
								}
							}

							elem_address_component = (Element) XPath.selectSingleNode(elem,
									"address_component[type='route']/long_name");
							street = elem_address_component.getText();

							// Country, province and city coordinates are required: each lat node
							// is dereferenced directly and its lng is selected inline, so a
							// missing node aborts to the catch. Lat "39.9" and lng "116.4" give
							// "39.9,116.4".
							elem_long_name = (Element) XPath
									.selectSingleNode(doc,
											"/GeocodeResponse/result[type='country']/geometry/location/lat");
							countryLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath.selectSingleNode(doc,
											"/GeocodeResponse/result[type='country']/geometry/location/lng")).getText())
									.toString();

							elem_long_name = (Element) XPath
									.selectSingleNode(doc,
											"/GeocodeResponse/result[type='administrative_area_level_1']/geometry/location/lat");
							provinceLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath
											.selectSingleNode(
													doc,
													"/GeocodeResponse/result[type='administrative_area_level_1']/geometry/location/lng"))
											.getText()).toString();

							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='locality']/geometry/location/lat");
							cityLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath.selectSingleNode(doc,
											"/GeocodeResponse/result[type='locality']/geometry/location/lng")).getText())
									.toString();

							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='sublocality']/geometry/location/lat");
							// Falls back to the administrative_area_level_2 result's coordinates
							// only when both its lat and lng exist; otherwise districtLatlng stays
							// empty.
							if (elem_long_name != null) {
								districtLatlng = new StringBuilder(elem_long_name.getText())
										.append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='sublocality']/geometry/location/lng"))
												.getText()).toString();
							} else {
								// 如果district为空，直接使用和区同级别的数值
								Element dis_elem_lat = (Element) XPath
										.selectSingleNode(
												doc,
												"/GeocodeResponse/result[type='administrative_area_level_2']"
														+ "/geometry/location/lat");
								elem_long_name = (Element) XPath
										.selectSingleNode(
												doc,
												"/GeocodeResponse/result[type='administrative_area_level_2']"
														+ "/geometry/location/lng");
								if (dis_elem_lat != null && elem_long_name != null) {
									districtLatlng = new StringBuilder(dis_elem_lat.getText()).append(",")
											.append(elem_long_name.getText()).toString();
								}

							}

							// 没有street_address的经纬度时，使用route的经纬度
							Element stele = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='street_address']/geometry/location/lat");
							if (stele != null) {
								streetLatlng = new StringBuilder(stele.getText()).append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='street_address']/geometry/location/lng"))
												.getText()).toString();
							} else {
								// The route lat and lng are read without null checks, so with
								// neither source present the method ends in the catch and returns
								// null.
								streetLatlng = new StringBuilder(
										((Element) XPath
												.selectSingleNode(doc,
														"/GeocodeResponse/result[type='route']/geometry/location/lat"))
												.getText()).append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='route']/geometry/location/lng"))
												.getText()).toString();
							}
						} else {
							// STEP2：针对没有street_address结果的处理
							Element elem_long_name = null;

							// 国家
							elem_long_name = (Element) XPath
									.selectSingleNode(
											doc,
											"/GeocodeResponse/result[type='country']/address_component[type='country']/long_name");
							// Here country, province, city and street are all required, each the
							// long_name of the matching component inside the result of the same
							// type; only district is optional.
							country = elem_long_name.getText();

							// 省份
							elem_long_name = (Element) XPath
									.selectSingleNode(
											doc,
											"/GeocodeResponse/result[type='administrative_area_level_1']"
													+ "/address_component[type='administrative_area_level_1']/long_name");
							province = elem_long_name.getText();

							// 城市
							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='locality']/address_component[type='locality']/long_name");
							city = elem_long_name.getText();

							// 地区
							elem_long_name = (Element) XPath
									.selectSingleNode(
											doc,
											"/GeocodeResponse/result[type='sublocality']/address_component[type='sublocality']/long_name");
							if (elem_long_name != null) {
								district = elem_long_name.getText();
							}

							// 街道
							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='route']/address_component[type='route']/long_name");
							street = elem_long_name.getText();

							// 国家的经纬度
							elem_long_name = (Element) XPath
									.selectSingleNode(doc,
											"/GeocodeResponse/result[type='country']/geometry/location/lat");
							countryLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath.selectSingleNode(doc,
											"/GeocodeResponse/result[type='country']/geometry/location/lng")).getText())
									.toString();

							// 省份的经纬度
							elem_long_name = (Element) XPath
									.selectSingleNode(doc,
											"/GeocodeResponse/result[type='administrative_area_level_1']/geometry/location/lat");
							provinceLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath
											.selectSingleNode(
													doc,
													"/GeocodeResponse/result[type='administrative_area_level_1']/geometry/location/lng"))
											.getText()).toString();

							// 城市的经纬度
							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='locality']/geometry/location/lat");
							cityLatlng = new StringBuilder(elem_long_name.getText()).append(",")
									.append(((Element) XPath.selectSingleNode(doc,
											"/GeocodeResponse/result[type='locality']/geometry/location/lng")).getText())
									.toString();

							// 地区的经纬度
							elem_long_name = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='sublocality']/geometry/location/lat");
							// Unlike STEP1 there is no administrative_area_level_2 fallback, so
							// without a sublocality result districtLatlng stays empty.
							if (elem_long_name != null) {
								districtLatlng = new StringBuilder(elem_long_name.getText())
										.append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='sublocality']/geometry/location/lng"))
												.getText()).toString();
							}

							// 没有street_address的经纬度时，使用route的经纬度
							Element stele = (Element) XPath.selectSingleNode(doc,
									"/GeocodeResponse/result[type='street_address']/geometry/location/lat");
							if (stele != null) {
								streetLatlng = new StringBuilder(stele.getText()).append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='street_address']/geometry/location/lng"))
												.getText()).toString();
							} else {
								streetLatlng = new StringBuilder(
										((Element) XPath
												.selectSingleNode(doc,
														"/GeocodeResponse/result[type='route']/geometry/location/lat"))
												.getText()).append(",")
										.append(((Element) XPath.selectSingleNode(doc,
												"/GeocodeResponse/result[type='route']/geometry/location/lng"))
												.getText()).toString();
							}
						}

						// lang is stored as passed in, so it records the requested language rather
						// than anything read from the reply.
						result = new Result(lang, country, countryLatlng, province, provinceLatlng, city, cityLatlng,
								district, districtLatlng, street, streetLatlng);
					} else {
						if ("ZERO_RESULTS".equals(status)) {
						} else if ("OVER_QUERY_LIMIT".equals(status)) {
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Uses Const.language and returns "street,city" when type is 0, or "street,city,country" for
	 * any other type. It returns "" when the lookup yields no Result. It returns null when lat or
	 * lng is exactly 0 or an IOException is caught, so a point on the equator or prime meridian
	 * never reaches the service.
	 */
	public static String getAddressByLatLng(double lat, double lng, int type) {
		if (lat != 0 && lng != 0) {
			try {
				Result result = GeoAddress.getResult(String.valueOf(lat), String.valueOf(lng), Const.language);
				if (type == 0) {
					return result != null ? result.addString() : "";
				} else {
					return result != null ? result.toString() : "";
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns the Result itself, with no zero check, so (0, 0) is sent as "0.0","0.0"; null means
	 * no usable reply.
	 */
	public static Result getAddress(double lat, double lng) {
		Result result = null;
		try {
			result = GeoAddress.getResult(String.valueOf(lat), String.valueOf(lng), Const.language);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Always asks for English. Fills addrName in place with the names, the street,city,country
	 * string and all five coordinate strings, then returns the same object; a null Result leaves
	 * it unchanged.
	 */
	public static AddressName getAddress(String lat, String lng, AddressName addrName) {
		try {
			Result result = GeoAddress.getResult(lat, lng, "en");
			if (result != null) {
				addrName.setCity(result.getCity());
				addrName.setCountry(result.getCountry());
				addrName.setDistrict(result.getDistrict());
				addrName.setProvince(result.getProvince());
				addrName.setStreet(result.getStreet());
				addrName.setAddressName(result.toString());
				addrName.setCityLatlng(result.getCityLatlng());
				addrName.setCountryLatlng(result.getCountryLatlng());
				addrName.setDistrictLatlng(result.getDistrictLatlng());
				addrName.setProvinceLatlng(result.getProvinceLatlng());
				addrName.setStreetLatlng(result.getStreetLatlng());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addrName;
	}

	/**
	 * Reads the body line by line and rejoins it with CRLF after every line, so "a\nb" comes back
	 * as "a\r\nb\r\n". Closing the reader also closes the stream from openStream.
	 */
	private static String getResponseByUrl(URL url) throws IOException {
		InputStream in = url.openStream();
		BufferedReader br = null;
		StringBuilder builder = null;
		try {
			br = new BufferedReader(new InputStreamReader(in));
			String tmp = null;
			builder = new StringBuilder();
			while ((tmp = br.readLine()) != null) {
				builder.append(tmp).append("\r\n");
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		if (builder == null) {
			return null;
		}
		return builder.toString();
	}

	/**
	 * Returns null without a request when lat is null or empty or type is null, and also when
	 * building the URL or fetching fails, since those exceptions are swallowed. lng must not be
	 * null, which getResult ensures before calling.
	 */
	private static String getResponse(String lat, String lng, String lang, OutType type) throws IOException {
		String s = null;

		if (lat != null && lat.length() != 0 && !"".equals(lat)) {
			if (type == null) {
				s = null;
			} else if (lat.length() == 0 || lng.length() == 0) {
				throw new IllegalArgumentException(String.format("lat [%s] lng [%s]", lat, lng));
			} else {
				try {
					String url = String.format(URL_FORMAT, type, lat, lng, lang);
					s = getResponseByUrl(new URL(url));
				} catch (Exception e) {
					s = null;
				}
			}
		}
		return s;
	}

	/**
	 * Like the three-argument getAddress but with a chosen language, and it copies only the names
	 * and full address string; addrName's coordinate fields keep their previous values.
	 */
	public static AddressName getAddress(String lat, String lng, AddressName addrName, String language) {
		try {
			Result result = GeoAddress.getResult(lat, lng, language);
			if (result != null) {
				addrName.setCity(result.getCity());
				addrName.setCountry(result.getCountry());
				addrName.setDistrict(result.getDistrict());
				addrName.setProvince(result.getProvince());
				addrName.setStreet(result.getStreet());
				addrName.setAddressName(result.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addrName;
	}
}
