// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the WeChat Open SDK, which no Maven
// registry serves: a link to a web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
	}
}
