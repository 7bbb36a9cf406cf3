/*
 * Turns emoji names from HTML image tags into drawables: each name is looked up in EmojiSource's
 * map, and the getter draws the drawable at half its natural size.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.talsanor.xzm.emoji.source.EmojiSource;

public class EmojiUtil {
	public static int getDrawableResourcesId(Context mContext, String name) {
		int defResourceID = 0 ;
		try {
			// The key is the name in brackets, e.g. "smile" becomes "[smile]". A missing key makes
			// the unboxing throw, which is caught, so 0 is returned.
			defResourceID = (Integer) EmojiSource.getInstance(mContext).getEmojiMap().get("["+name+"]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defResourceID ;
	}
	
	public static Html.ImageGetter getImagetGetter(final Context context) {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable drawable = null ;
				try {
					// An id of 0 makes getDrawable throw NotFoundException, caught below, so Html
					// gets null and shows no image.
					drawable = context.getResources().getDrawable(getDrawableResourcesId(context,source));
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2,
							drawable.getIntrinsicHeight() / 2);
				} catch (Resources.NotFoundException e) { 
					e.printStackTrace();
					drawable = null;
				}
				return drawable;
			}
		};  
		return imgGetter;
	}
}
