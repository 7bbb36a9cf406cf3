/*
 * Holds four int scoring figures read from the explicitly named XML attributes count, experiences,
 * isScore and moneys. Each figure stays 0 when its attribute is absent.
 */
package com.talsanor.xzm.vo.message;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class PostsScores implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 评分总次数
	 */
	@Attribute(name = "count", required = false)
	private int count;

	/**
	 * 得到的阅历值
	 */
	@Attribute(name = "experiences", required = false)
	private int experiences;
	
	/**
	 * 是否已经评价
	 */
	@Attribute(name = "isScore", required = false)
	private int isScore;
	
	/**
	 * 得到的逗币值
	 */
	@Attribute(name = "moneys", required = false)
	private int moneys;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getExperiences() {
		return experiences;
	}

	public void setExperiences(int experiences) {
		this.experiences = experiences;
	}

	/**
	 * An int, not a boolean. No range is checked, so any int in the attribute is kept as sent.
	 */
	public int getIsScore() {
		return isScore;
	}

	public void setIsScore(int isScore) {
		this.isScore = isScore;
	}

	public int getMoneys() {
		return moneys;
	}

	public void setMoneys(int moneys) {
		this.moneys = moneys;
	}

}
