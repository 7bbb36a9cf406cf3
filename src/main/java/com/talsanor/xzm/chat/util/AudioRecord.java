/*
 * Records microphone audio into a new AMR narrowband file in the local audio cache directory. It
 * reports state to a caller-supplied Handler: what 21 carries the MediaRecorder when recording
 * begins, and what 22 signals an error or the end. One shared instance is exposed through
 * getIntance, and RecordTimeTask reads its current recorder through getMediaRecorder.
 */
package com.talsanor.xzm.chat.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.talsanor.config.ServerHost;
import com.talsanor.xzm.util.Logs;
import com.talsanor.xzm.util.RandomFile;
import com.talsanor.xzm.vo.Customer;

import java.io.File;
import java.io.IOException;

public class AudioRecord {
	private static final AudioRecord instance = new AudioRecord();
    private MediaRecorder mRecorder = null; 
    /**
     * The recorder stops itself after 60 000 ms.
     */
    private final int RECORDING_DURATION = 60 * 1000;
  
    
    public AudioRecord(){}
  
    
    public static AudioRecord getIntance(){
        return instance;
    }
    
    public MediaRecorder getMediaRecorder() {
    	return this.mRecorder;
    }
    
    public String startRecording(Context ctx, Handler mHandler)   
    {  
    	File audioFile = null;
    	try {
    		// The file name joins two RandomFile.methodA values, one from the customer id and one
    		// from the current time, plus the .amr suffix.
    		String rand = RandomFile.methodA(Customer.talsanorId) + RandomFile.methodA(System.currentTimeMillis());
    		String path = ServerHost.LOCAL_CACHEAUDIO_PATH + rand + ".amr";
    		
			if (!new File(ServerHost.LOCAL_CACHEAUDIO_PATH).exists())
				new File(ServerHost.LOCAL_CACHEAUDIO_PATH).mkdirs();
			
			audioFile = new File(path);
			if (!audioFile.exists()) {
				audioFile.createNewFile();
			}
			
			mRecorder = new MediaRecorder();   
	        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);	// 设置麦克风
	        // 设置输出格式为AMR_NB格式 
	        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
	        //采用Amr_NB编码 
	        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); 
	        mRecorder.setMaxDuration(RECORDING_DURATION);
	        //录音文件保存在后缀名为amr的文件中  
	        mRecorder.setOutputFile(audioFile.getAbsolutePath());  
	        mRecorder.prepare();  
	        
	        // 21: 录音开始
	        mHandler.sendMessage(mHandler.obtainMessage(21, mRecorder));
	        
	        mRecorder.start(); 
		} catch (IOException e) {
			Logs.e("AudioRecord", "prepare() failed"); 
			
			// 22: 录音出错/结束
			mHandler.obtainMessage(22).sendToTarget();
		}
        
        return audioFile.getAbsolutePath();
    }
    
    /**
     * The recorder is released without calling stop(). Whenever the handler is non-null, the
     * finally block sends 22 whether or not release threw.
     */
    public void stopRecording(Handler mHandler){  
    	try {
			if (mRecorder != null) {  
				mRecorder.release();  
				mRecorder = null;  
			}
		} catch (IllegalStateException e) {
			Logs.e("AudioRecord", "IllegalStateException");
			
			mHandler.obtainMessage(22).sendToTarget();
		} finally {
			if (mHandler != null)
				mHandler.sendEmptyMessage(22);
		}
    }
}
