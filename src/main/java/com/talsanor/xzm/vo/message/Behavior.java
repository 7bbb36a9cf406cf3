/*
 * Holds one int read by Simple XML from an optional attribute named type; it stays 0 when that
 * attribute is absent.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Behavior implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(name="type",required=false)
	private int behaviorType;

	public int getBehaviorType() {
		return behaviorType;
	}

	public void setBehaviorType(int behaviorType) {
		this.behaviorType = behaviorType;
	}
}
