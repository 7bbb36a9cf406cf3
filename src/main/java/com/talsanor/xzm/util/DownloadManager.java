/*
 * Singleton helper that loads images into ImageViews through Picasso and fetches chat voice clips
 * in the background, saving each clip's local path back into the stored message. Image requests
 * load an existing local file when the path names one, otherwise the path plus a size suffix.
 * Sound requests for group and private messages share one set of in-flight URLs and one thread
 * pool, so a URL being fetched for either kind is skipped by both.
 */
package com.talsanor.xzm.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.talsanor.waddr.UIApplication;
import com.talsanor.xzm.chat.util.SerializeUtil;
import com.talsanor.xzm.chat.vo.GroupMsg;
import com.talsanor.xzm.chat.vo.PersonMsg;
import com.talsanor.xzm.db.service.GroupChatMsgService;
import com.talsanor.xzm.db.service.PrivateChatMsgService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadManager{
	public static final DownloadManager instance = new DownloadManager();
	public static boolean isAddRequest = false;
	/**
	 * Created lazily from the first Context passed to requestSound and reused afterwards;
	 * privateMsgService works the same way for requestPrivateSound.
	 */
	private GroupChatMsgService msgService;
	private PrivateChatMsgService privateMsgService;
	/**
	 * Holds the URLs whose download is running; it is synchronized because pool threads remove
	 * entries while callers add them.
	 */
	private Set<String> hashSoundListCache = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Cached pool, so each sound request that is not a duplicate may get its own thread.
	 */
	private Executor taskExecutor = Executors.newCachedThreadPool();
	private AudioDownload audioDownload = new AudioDownload();

	public static DownloadManager getInstance() {
		return instance;
	}

	/**
	 * A null or empty path loads nothing. Example: "/sdcard/a.jpg" that exists loads that file,
	 * while a path that is not an existing file loads path + imageSize, with imageSize appended as
	 * is.
	 */
	public void requestBitmap(String photoPath, ImageView imageView,String imageSize) {
		if (!TextUtils.isEmpty(photoPath)) {
			File file = new File(photoPath);
			if(!file.exists()){
				Picasso.with(UIApplication.context).load(photoPath+imageSize).into(imageView);
			}else{
				Picasso.with(UIApplication.context).load(file).into(imageView);
			}
			
		}
	}
	
	/**
	 * Same choice of source as the three-argument form, with callBack told whether Picasso
	 * succeeded or failed.
	 */
	public void requestBitmap(String photoPath, ImageView imageView,String imageSize,Callback callBack) {
		if (!TextUtils.isEmpty(photoPath)) {
			File file = new File(photoPath);
			if(!file.exists()){
				Picasso.with(UIApplication.context).load(photoPath+imageSize).into(imageView,callBack);
			}else{
				Picasso.with(UIApplication.context).load(file).into(imageView,callBack);
			}
			
		}
	}
	
	/**
	 * Same choice of source, with every image passed through CropSquareTransformation before
	 * display.
	 */
	public void requestSquareBitmap(String phtotPath,ImageView imageView,String imageSize){
		if (!TextUtils.isEmpty(phtotPath)) {
			File file = new File(phtotPath);
			if(!file.exists()){
				Picasso.with(UIApplication.context).load(phtotPath+imageSize).transform(new CropSquareTransformation()).into(imageView);
			}else{
				Picasso.with(UIApplication.context).load(file).transform(new CropSquareTransformation()).into(imageView);
			}
		}
	}
	
	public void requestSound(Context context,final GroupMsg groupMsg) {
		if(groupMsg!=null){
			if(msgService==null){
				msgService = new GroupChatMsgService(context);
			}
			final String soundUrl = groupMsg.getSoundUrl();
			// A URL already in the set starts no second download. It leaves the set once its
			// download ends, so a failed one is tried again on a later request.
			if(!hashSoundListCache.contains(soundUrl)){
				hashSoundListCache.add(soundUrl);
				taskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						// Runs on a pool thread; a null result writes nothing, and the message
						// keeps no local URL.
						String result = audioDownload.getAudioFromUrl(soundUrl);
						if(result!=null&&!"".equals(groupMsg)){
							groupMsg.setLocalSoundUrl(result);
							msgService.updateGroupChatMsg(groupMsg.getGroupID(), groupMsg.getCreateTime(), SerializeUtil.serializeObject(groupMsg));
						}
						hashSoundListCache.remove(soundUrl);
					}
				});
			}
		}
	}
	
	public void requestPrivateSound(Context context,final PersonMsg personMsg) {
		if(personMsg!=null){
			if(privateMsgService==null){
				privateMsgService = new PrivateChatMsgService(context);
			}
			// A URL already in flight returns at once, so this message is not updated by that
			// other download.
			final String soundUrl = personMsg.getSoundUrl();
			if(!hashSoundListCache.contains(soundUrl)){
				hashSoundListCache.add(soundUrl);
				taskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						String result = audioDownload.getAudioFromUrl(soundUrl);
						if(result!=null&&!"".equals(personMsg)){
							personMsg.setLocalSoundUrl(result);
							// Same as for group sounds, with the message found by getTalsanorID and
							// creation time.
							privateMsgService.updatePrivateChatMsg(personMsg.getTalsanorID(), personMsg.getCreateTime(), SerializeUtil.serializeObject(personMsg));
						}
						hashSoundListCache.remove(soundUrl);
					}
				});
			}
		}
	}

	public void shutLoadImage(boolean isShutLoad) {
		
	}

	public void removeAllCacheImage(){
		
	}
	
	public void shutDownLoadImage(){
		// Shuts down the Picasso instance tied to the application context.
		Picasso.with(UIApplication.context).shutdown();
	}
}
