/*
 * Response with two lists of AdvertiseResp, one short and one long, on top of the status fields
 * inherited from BaseResp. The getters return the stored list references, so a caller's changes to
 * a returned list show up here.
 */
package com.talsanor.xzm.vo.home;

import com.talsanor.xzm.vo.groupchat.BaseResp;

import java.io.Serializable;
import java.util.List;

public class AdvertiseListResp extends BaseResp implements Serializable {

	private List<AdvertiseResp> shortAdvertisements;
	private List<AdvertiseResp> longAdvertisements;
	
	public List<AdvertiseResp> getShortAdvertisements() {
		return shortAdvertisements;
	}
	public void setShortAdvertisements(List<AdvertiseResp> shortAdvertisements) {
		this.shortAdvertisements = shortAdvertisements;
	}
	public List<AdvertiseResp> getLongAdvertisements() {
		return longAdvertisements;
	}
	public void setLongAdvertisements(List<AdvertiseResp> longAdvertisements) {
		this.longAdvertisements = longAdvertisements;
	}
	
}
