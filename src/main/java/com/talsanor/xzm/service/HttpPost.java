/*
 * Sends queued text fields and one image file as a multipart/form-data POST, then may parse an XML
 * reply into a result string. Callers queue fields with addTextParameter and addFileParameter,
 * then call send, which runs post and retries while the reply contains "#421". post writes text
 * parts, then file parts, then the closing boundary, and clears both maps. The connection and
 * stream live in fields shared by post and getReturn, so an instance serves one request at a time.
 */
package com.talsanor.xzm.service;

import android.util.Log;
import android.util.Xml;

import com.talsanor.xzm.vo.Customer;
import com.talsanor.xzm.vo.Photo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class HttpPost { 
	/**
	 * Used in the Content-Type header and in every part separator, so it must not occur inside any
	 * field or file body.
	 */
	private String boundary = "--------------------123post654"; 
	public HttpURLConnection conn; 
	private URL url; 
	public DataOutputStream ds; 
	private Map<String, String> textParams = new HashMap<String, String>();// 请求参数 
	private Map<String, String> fileparams = new HashMap<String, String>();// 上传文件参数
	private String fileName = null;
	public HttpPost(String url) throws MalformedURLException{ 
		this.url = new URL(url); 
	}
	

	/** 添加一个文本的请求参数*/ 
	public void addTextParameter(String key, String value){ 
		this.textParams.put(key, value); 
	}
	
	/** 添加一个文件上传的请求参数 */
	public void addFileParameter(String key, String value){ 
		this.fileparams.put(key, value); 
	} 
	
	/**
	 * Progress of the file part being copied: before each copy, totalSize is set from available()
	 * and uploadSize is reset to zero.
	 */
	private float totalSize = 0f, uploadSize = 0f;
	
	public String send(Photo pht, File file, int picSizeType) throws Exception{
		return send(pht, file, picSizeType, 1);
	}
	
	private String send(Photo pht, File file, int picSizeType, int count) throws Exception{
		// Copies are taken because post clears both maps; on a "#421" reply they are restored
		// before the next attempt.
		Map<String, String> texts = new HashMap<String, String>(textParams);
		Map<String, String> files = new HashMap<String, String>(fileparams);
		String r_code=post(pht,file, picSizeType);
		// Calls with count 1 to 5 may each retry once, so there are at most six posts. When pht is
		// not null, post returns "", so no retry happens.
		if(r_code!=null&&r_code.indexOf("#421")!=-1&&count<=5){ //重传机制，最多重传5次
			textParams.putAll(texts);
			fileparams.putAll(files);
			r_code=send(pht,file, picSizeType, count+1);
		}
		return r_code;
	}
	
	/**
	 * 处理请求服务器
	 * @param pht 不为null时不读取服务器返回
	 * @return 服务器返回结果，pht不为null时返回空串
	 * @throws Exception
	 */
	public String post(Photo pht, File file, int picSizeType) throws Exception{ 
		conn = (HttpURLConnection) url.openConnection(); 
		conn.setDoOutput(true); 
		conn.setUseCaches(false); 
		int timeout = 120000;
		conn.setConnectTimeout(timeout); // 设置连接超时时间为2分
		conn.setRequestMethod("POST"); 
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary="+boundary);
		conn.addRequestProperty("Accept-Charset", "utf-8");
		conn.connect(); 
		ds = new DataOutputStream(conn.getOutputStream()); 
		// On any write failure the connection is disconnected and the error rethrown; the stream
		// is closed either way.
		try{
		/* 发送文本型参数 */ 
		Iterator<String> iter = textParams.keySet().iterator(); 
		while(iter.hasNext()){ 
			String key = iter.next(); 
			ds.writeBytes("--" + boundary +"\r\n");
			ds.writeBytes("Content-Disposition: form-data; name=\"" + key +"\"\r\n"); 
			ds.writeBytes("\r\n");
			String text=textParams.get(key);
			if(text!=null){
				// Values go out as UTF-8 bytes, but writeBytes keeps only the low byte of each
				// char, so keys and file names must be ASCII.
				ds.write(textParams.get(key).getBytes("UTF-8"));//解决中文问题
			}
			ds.writeBytes("\r\n");
		} 
		this.textParams.clear(); //清空文本 
		/* 发送文件型参数 */
		iter = fileparams.keySet().iterator();
		while(iter.hasNext()){ 
			String key = iter.next(); 
			String path=fileparams.get(key);
			// The path only decides whether a part is written; every non-empty entry uploads the
			// same file argument. An empty path still emits the CRLF below.
			if(!"".equals(path)){
				FileInputStream fis = null; 
				fileName=file.getName();
				ds.writeBytes("--" + boundary + "\r\n"); 
				ds.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"); 
				ds.writeBytes("Content-Type: image/*\r\n"); 
				ds.writeBytes("\r\n"); 
				
				fis = new FileInputStream(file);
				try{
				byte[] buffer = new byte[4096]; 
				int length = -1; 
				totalSize = fis.available();
				uploadSize = 0;
				while((length =fis.read(buffer))!=-1){ 
					ds.write(buffer,0,length); 
					uploadSize += length; 
				} 
				}finally{
					fis.close();
				}
			}
			ds.writeBytes("\r\n");
		}
		this.fileparams.clear();//清空文件
		paramsEnd();
		}catch(Exception e){
			conn.disconnect();
			throw e;
		}finally{
			ds.close();
		}
		// With pht null, the reply is parsed and the connection is disconnected afterwards;
		// otherwise the response is never read.
		if(pht==null){ //返回服务器结果
			try{
				return getReturn(picSizeType);
			}finally{
				conn.disconnect();
			}
		}else{
			return "";
		}
	}
	
	/**
	 * 获取服务器返回字串
	 * @param picSizeType 值为1是小图上传，值为3时附带imageURL
	 * @return
	 */
	private String getReturn(int picSizeType){
		String s="";//返回标识
		InputStream in = null;
		try { 
			in = conn.getInputStream();
			XmlPullParser xmlPull = Xml.newPullParser();
			xmlPull.setInput(in,"UTF-8");
			int eventType = xmlPull.getEventType();
			String groupId="";
			String  linkCode="";
			String imageURL="";
			// Each "message" start tag overwrites all the fields, so the last such tag wins.
			while(eventType!=XmlPullParser.END_DOCUMENT){			
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name=xmlPull.getName();
					if("message".equals(name)){
							s = xmlPull.getAttributeValue(null,"result");//是否成功
							groupId = xmlPull.getAttributeValue(null,"id");
							linkCode = xmlPull.getAttributeValue(null,"linkCode");
							xmlPull.getAttributeValue(null,"path"); //没用
							imageURL = xmlPull.getAttributeValue(null,"imageURL"); //大图地址
					}
					break;
				default:
					break;
				}
				eventType=xmlPull.next();
			}
			// With result "ok", id "7" and linkCode "ab", type 1 gives "ok=7=ab". Type 3 with
			// imageURL "u" gives "ok=u". Type 2, or an empty id or URL, leaves only the result.
			if(picSizeType==1){ //小图
				if(groupId!=null&&!"".equals(groupId))
					s=s+"="+groupId+"="+linkCode;
			}else if(picSizeType==2){ //2上传大图（没用）
			}else if(picSizeType==3){
				if(imageURL!=null&&!"".equals(imageURL))
					s=s+"="+imageURL;
			}
			
			Log.i("httpPost----="+s,linkCode+"="+groupId+"="+Customer.talsanorId);
			return s;
		} catch (Exception e) {
			e.printStackTrace();
			// Parse and I/O errors are printed, then rethrown unchecked.
			throw new RuntimeException(e);
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	
	/** 
	 * 参数结束 
	 */
	private void paramsEnd() throws IOException { 
		// The boundary followed by "--" is the closing delimiter that ends the multipart body.
		ds.writeBytes("--" + boundary + "--" + "\r\n"); 
		ds.writeBytes("\r\n"); 
	} 
	
}
