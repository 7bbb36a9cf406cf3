/*
 * One game zone, read from the attributes of an element by Simple XML. Plain accessors only.
 */
package com.talsanor.xzm.vo.home;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 游戏专区
 *
 */
public class GameZone implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 when the attribute is absent; name and logo are then null.
	 */
	@Attribute(required = false)
	private int zoneID;// 专区id

	@Attribute(required = false)
	private String name;// 专区名称

	@Attribute(required = false)
	private String logo;// 专区图标

	public int getZoneID() {
		return zoneID;
	}

	public void setZoneID(int zoneID) {
		this.zoneID = zoneID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
