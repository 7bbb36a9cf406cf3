// Stand-in for com.tencent.mm.sdk.modelmsg.SendMessageToWX of the WeChat Open SDK, which no Maven
// registry serves: the request that sends a message to a WeChat chat or to the timeline.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public boolean checkArgs() {
			return message != null && message.checkArgs()
					&& (scene == WXSceneSession || scene == WXSceneTimeline);
		}

		/** Where it goes, its title, its description and its link. */
		@Override
		public String toString() {
			String link = message.mediaObject instanceof WXWebpageObject ? ((WXWebpageObject) message.mediaObject).webpageUrl : null;
			return (scene == WXSceneSession ? "to a chat" : "to the timeline") + ": \"" + message.title + "\" " + message.description + " " + link;
		}
	}
}
