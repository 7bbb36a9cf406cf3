/*
 * Describes one entry of a share or action menu: an icon, a label and an integer action code. The
 * public constants define the codes. Factory turns a code into a ShareMode by loading the matching
 * drawable and string from the caller's Context resources. Callers compare getType with the
 * constants to decide which action to run.
 */
package com.talsanor.xzm.vo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.talsanor.waddr.R;

public class ShareMode {

	//--------------define share mode type-------------
	public static final int SHAREMODE_WEIBO 			= 1;
	/**
	 * The codes are not contiguous: 3, 5 and 19 are unused.
	 */
	public static final int SHAREMODE_QZONE 			= 2;
	public static final int SHAREMODE_TENCENT 			= 4;
	public static final int SHAREMODE_EMAIL 			= 6;
	public static final int SHAREMODE_MESSAGES 			= 7;
	public static final int SHAREMODE_FRIENDS 			= 8;
	public static final int SHAREMODE_LINK 				= 9; 
	public static final int SHAREMODE_REPOST 			= 10; 
	public static final int SHAREMODE_DELETE 			= 11; 
	public static final int SHAREMODE_REVIEW 			= 12; 
	public static final int SHAREMODE_WEIXIN_HY 		= 13;
	public static final int SHAREMODE_WEIXIN_PYQ 		= 14;
	public static final int QR_CODE				 		= 15;
	public static final int SHAREMODE_QQ				= 16;
	public static final int SAVE_TO_SDCARD				= 17;
	public static final int SHAREMODE_RATE				= 18;
	public static final int SHAREMODE_QUIT_GROUP		= 20;
	
	
	/**
	 * These three fields are filled either through the three-argument constructor, which Factory
	 * uses, or through the setters after the empty constructor.
	 */
	private Drawable drawable;
	private String text;
	private int type;

	public ShareMode() {
	}

	public ShareMode(Drawable drawable, String text, int type) {
		this.drawable = drawable;
		this.text = text;
		this.type = type;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Keeps no state of its own; one eagerly created instance is shared by all callers through
	 * getInstance.
	 */
	public static class Factory {

		private static Factory sInstance = new Factory();

		public static Factory getInstance() {

			return sInstance;
		}

	
		/**
		 * Codes with no case, such as SHAREMODE_QZONE, SHAREMODE_TENCENT or SHAREMODE_REPOST,
		 * leave shareMode at null, and so does any unknown number. For example, code 13 yields the
		 * share_btn_weixin icon, the weixin_hy label and type 13.
		 */
		public ShareMode newShareMode(Context context, int shareModeType) {
			ShareMode shareMode = null;
			// Returns before resources are touched, so a null context gives null instead of an
			// exception.
			if (context == null) {
				return null;
			}
			Resources res = context.getResources();
			// Each case copies its own constant into the new object, so getType always equals the
			// code that was requested.
			switch (shareModeType) { 
			case ShareMode.SHAREMODE_WEIBO:// weibo
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_weibo),
						res.getString(R.string.weibo), ShareMode.SHAREMODE_WEIBO);
				break;

			case ShareMode.SHAREMODE_EMAIL:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_email),
						res.getString(R.string.email), ShareMode.SHAREMODE_EMAIL);
				break;

			case ShareMode.SHAREMODE_MESSAGES:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_messages),
						res.getString(R.string.message), ShareMode.SHAREMODE_MESSAGES);
				break;

			case ShareMode.SHAREMODE_FRIENDS:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_friends),
						res.getString(R.string.invite_friend), ShareMode.SHAREMODE_FRIENDS);
				break;

			case ShareMode.SHAREMODE_LINK:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_link),
						res.getString(R.string.link), ShareMode.SHAREMODE_LINK);
				break;

				
			case ShareMode.SHAREMODE_DELETE:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_delete),res.getString(R.string.delete), ShareMode.SHAREMODE_DELETE);
				break;
			case ShareMode.SHAREMODE_REVIEW:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_review),res.getString(R.string.flag_for_review), ShareMode.SHAREMODE_REVIEW);
				break;
			case ShareMode.SHAREMODE_WEIXIN_HY:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_weixin),res.getString(R.string.weixin_hy), ShareMode.SHAREMODE_WEIXIN_HY);
				break;	
			case ShareMode.SHAREMODE_WEIXIN_PYQ:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_weixin2),res.getString(R.string.weixin_pyq), ShareMode.SHAREMODE_WEIXIN_PYQ);
				break;	
			case ShareMode.QR_CODE:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_tdcode),res.getString(R.string.qr_code), ShareMode.QR_CODE);
			break;
			case ShareMode.SHAREMODE_QQ:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_qq),res.getString(R.string.qq_fri), ShareMode.SHAREMODE_QQ);
			break;	
			case ShareMode.SAVE_TO_SDCARD:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_savecard),res.getString(R.string.save), ShareMode.SAVE_TO_SDCARD);
			break;
			case ShareMode.SHAREMODE_RATE:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_rate),res.getString(R.string.rate), ShareMode.SHAREMODE_RATE);
			break;
				
			// This is the last case and has no break, so any case added after it needs a break
			// here to avoid falling through.
			case ShareMode.SHAREMODE_QUIT_GROUP:
				shareMode = new ShareMode(res.getDrawable(R.drawable.share_btn_leavegroup),res.getString(R.string.unJoin), ShareMode.SHAREMODE_QUIT_GROUP);
			}
			return shareMode;
		}

	}
}
