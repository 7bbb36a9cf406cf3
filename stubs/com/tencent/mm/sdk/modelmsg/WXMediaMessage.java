// Stand-in for com.tencent.mm.sdk.modelmsg.WXMediaMessage of the WeChat Open SDK, which no Maven
// registry serves: a message with a title, a description, a thumbnail and one media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/**
	 * WeChat's limits: a thumbnail of at most 32 KB, a title of at most 512 characters and a
	 * description of at most 1024.
	 */
	boolean checkArgs() {
		if (thumbData != null && thumbData.length > 32768) {
			return false;
		}
		if (title != null && title.length() > 512) {
			return false;
		}
		if (description != null && description.length() > 1024) {
			return false;
		}
		return mediaObject != null && mediaObject.checkArgs();
	}

	public interface IMediaObject {

		public boolean checkArgs();
	}
}
