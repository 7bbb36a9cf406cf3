/*
 * Maps a game download entry: the package name and the download URL, both optional attributes.
 */
package com.talsanor.xzm.vo.group;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * 游戏下载地址
 *
 */
public class DownloadLink implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept separate from url, so a game can be identified by its package name without parsing the
	 * link.
	 */
	@Attribute(required = false)
	private String packageName;// 游戏包名

	@Attribute(required = false)
	private String url;// 下载地址

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
