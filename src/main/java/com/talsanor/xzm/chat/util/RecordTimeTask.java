/*
 * Drives two self-reposting loops on a Handler bound to the constructing thread's Looper. One loop
 * ticks every 1000 ms and forwards message 26 to recordHandler. The other loop samples the
 * AudioRecord singleton's recorder every 200 ms and forwards message 24 with a volume level from 0
 * to 3. stopTimer removes both pending runnables and sets the static isRequestEnd flag.
 */
package com.talsanor.xzm.chat.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

public class RecordTimeTask {
	private Handler myHandler = new Handler();
	private final static int mTimerTime = 1000;
	private final static int mMicListenerTime = 200;
	
	private Handler recordHandler;
	public static boolean isRequestEnd = false;
	
	public RecordTimeTask(Handler handle){
		recordHandler = handle;
	}
	
	public void startTimer(MediaRecorder mediaRecord){
		myHandler.postDelayed(loopFunc, mTimerTime);
		myHandler.postDelayed(loopMicFunc, mMicListenerTime);
		isRequestEnd = false;
	}
	
	public void stopTimer(){
		if(myHandler != null){
			myHandler.removeCallbacks(loopFunc);
			myHandler.removeCallbacks(loopMicFunc);
		}
		isRequestEnd = true;
	}
	
	public void restartTimer(MediaRecorder mediaRecord){
		stopTimer();
		startTimer(mediaRecord);
	}
	
	/**
	 * Reposting first keeps the loop alive. Because exactly one callback is pending between runs,
	 * removeCallbacks in stopTimer ends it.
	 */
	private Runnable loopFunc = new Runnable() {	
		@Override
		public void run() {
			myHandler.postDelayed(loopFunc, mTimerTime);
			
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	private Runnable loopMicFunc = new Runnable() {
		@Override
		public void run() {
			myHandler.postDelayed(loopMicFunc, mMicListenerTime);
			
			Message message = new Message();
			message.what = 0;
			// The recorder is read from the singleton on each tick instead of using the startTimer
			// argument, so a null recorder produces no level message.
			message.obj = AudioRecord.getIntance().getMediaRecorder();
			handler.sendMessage(message);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				MediaRecorder mediaRecord = (MediaRecorder) msg.obj;
				if (mediaRecord != null) {
					// 24: 音量等级变化
					int ratio =MediaRecorder.getAudioSourceMax() * mediaRecord.getMaxAmplitude() / 32768;
					if (ratio == 0) {
						recordHandler.sendMessage(recordHandler.obtainMessage(24, Integer.valueOf(0)));
					}else if (ratio == 1) {
						recordHandler.sendMessage(recordHandler.obtainMessage(24, Integer.valueOf(1)));
					}else if (ratio == 2) {
						recordHandler.sendMessage(recordHandler.obtainMessage(24, Integer.valueOf(2)));
					}else {
						recordHandler.sendMessage(recordHandler.obtainMessage(24, Integer.valueOf(3)));
					}
				}
			}
			if(msg.what == 1){
				// 26: 计时
				recordHandler.sendEmptyMessage(26);
			}
		}
	};
}
