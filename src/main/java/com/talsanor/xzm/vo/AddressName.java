package com.talsanor.xzm.vo;

/**
 * 经纬度反查得到的地址：各级地名及其坐标
 *
 */
public class AddressName {

	private String addressName;// 完整地址
	private String country = "";// 国家
	private String province = "";// 省
	private String city = "";// 地市
	private String district = "";// 县区
	private String street = "";// 街道
	private String countryLatlng = "";// 国家的坐标
	private String provinceLatlng = "";// 省的坐标
	private String cityLatlng = "";// 地市的坐标
	private String districtLatlng = "";// 县区的坐标
	private String streetLatlng = "";// 街道的坐标

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCountryLatlng() {
		return countryLatlng;
	}

	public void setCountryLatlng(String countryLatlng) {
		this.countryLatlng = countryLatlng;
	}

	public String getProvinceLatlng() {
		return provinceLatlng;
	}

	public void setProvinceLatlng(String provinceLatlng) {
		this.provinceLatlng = provinceLatlng;
	}

	public String getCityLatlng() {
		return cityLatlng;
	}

	public void setCityLatlng(String cityLatlng) {
		this.cityLatlng = cityLatlng;
	}

	public String getDistrictLatlng() {
		return districtLatlng;
	}

	public void setDistrictLatlng(String districtLatlng) {
		this.districtLatlng = districtLatlng;
	}

	public String getStreetLatlng() {
		return streetLatlng;
	}

	public void setStreetLatlng(String streetLatlng) {
		this.streetLatlng = streetLatlng;
	}
}
