/*
 * Holds one city as read from XML attributes: its id, its Chinese name, and English names for the
 * city, province and country.
 */
package com.talsanor.xzm.vo;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 城市
 *
 */
public class City implements Serializable {

	/**
	 * Fixed at 1 so Java serialization does not work out a UID from the class shape, which keeps
	 * compatible field changes readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * With no explicit name, each attribute is matched by its field name, so cityNameEn is read
	 * from a cityNameEn attribute. All of them are optional, and a missing one leaves its field at
	 * 0 or null.
	 */
	@Attribute(required = false)
	private long id;// 城市id

	@Attribute(required = false)
	private String cityName;// 城市中文名

	@Attribute(required = false)
	private String cityNameEn;// 城市英文名

	@Attribute(required = false)
	private String provinceNameEn;// 省英文名

	@Attribute(required = false)
	private String countryNameEn;// 国家英文名

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityNameEn() {
		return cityNameEn;
	}

	public void setCityNameEn(String cityNameEn) {
		this.cityNameEn = cityNameEn;
	}

	public String getProvinceNameEn() {
		return provinceNameEn;
	}

	public void setProvinceNameEn(String provinceNameEn) {
		this.provinceNameEn = provinceNameEn;
	}

	public String getCountryNameEn() {
		return countryNameEn;
	}

	public void setCountryNameEn(String countryNameEn) {
		this.countryNameEn = countryNameEn;
	}
}
