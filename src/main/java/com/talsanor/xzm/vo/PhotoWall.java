/*
 * Pairs a customer child element, bound as CustomerInfo, with a photo child element, bound as
 * Path, through Simple XML; either element may be absent, and the matching field then stays null.
 */
package com.talsanor.xzm.vo;

import com.talsanor.xzm.vo.group.Path;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * 包元素结则实体类，通常是标签<XX><YY></YY></XX>以XX为起始元素
 *
 */
public class PhotoWall implements Serializable {
	private static final long serialVersionUID = 1L;
	@Element(name = "customer", required = false)
	private CustomerInfo cusInfo;
	@Element(name = "photo", required = false)
	private Path path;

	public CustomerInfo getCusInfo() {
		return cusInfo;
	}

	public void setCusInfo(CustomerInfo cusInfo) {
		this.cusInfo = cusInfo;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}
}
