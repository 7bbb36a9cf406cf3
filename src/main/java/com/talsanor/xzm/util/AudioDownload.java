/*
 * Downloads an audio file over HTTP into the local audio cache folder and returns the saved file's
 * absolute path, or null when nothing was saved. The cache name comes from
 * ImageFileCache.convertUrlToFileName with an empty suffix, so the same URL always maps to the
 * same file, and a later download overwrites it. The method is synchronized because filename and
 * file are instance fields that each call reuses.
 */
package com.talsanor.xzm.util;

import android.util.Log;

import com.talsanor.config.ServerHost;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioDownload {
	
	private String filename;

	private File file;
	
	static {
		// This setting applies to every HttpURLConnection in the process, not only to the ones
		// made here.
		HttpURLConnection.setFollowRedirects(true);
	}
	
	/**
	 * 从网络上下载音频文件至本地缓存目录
	 * @param url 资源地址
	 * return 返回文件的路径
	 */
	public synchronized String getAudioFromUrl(final String url) {
		String filepath = null;
		// A null or empty URL returns null without opening any connection.
		if(url==null || "".equals(url))
			return filepath;
		
		InputStream is = null;
		try {
				filename = ImageFileCache.convertUrlToFileName(url,"");
				file = new File(ServerHost.LOCAL_CACHEAUDIO_PATH);
				URL imageUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imageUrl
						.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				
				
				//获取长度
				int length= conn.getContentLength();
				
				// getContentLength gives -1 when the server sends no length, so such responses are
				// not saved and the method returns null. Bodies of 0 or 1 byte are skipped the
				// same way.
				if( length>1  && is!=null ){ //如果长度大于1
					
					if (!file.exists()) {
						file.mkdirs();
					}
					file = new File(ServerHost.LOCAL_CACHEAUDIO_PATH + "/" + filename);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						IoUtils.copyStream(is, fos);
					} finally {
						fos.close();
					}
					
					conn.disconnect();
					
					//下载文件路径
					filepath = file.getAbsolutePath();
				}
			
		} catch (MalformedURLException e) {
			// Each failure, including running out of memory, is only printed, and filepath stays
			// null.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					Log.e("IOException", e1.getMessage());
				}
			}
		}
		
		return filepath;
	}	

}
