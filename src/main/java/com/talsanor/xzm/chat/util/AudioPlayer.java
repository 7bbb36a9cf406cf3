/*
 * Plays one audio source at a time with Android's MediaPlayer and reports start, progress and
 * completion to a listener. startPlaying first releases any earlier player and timer through
 * stopPlay, then prepares the new source synchronously and starts it. It also starts a Timer
 * through handlerAudioDuration that polls position every 10 ms. The player, the timer and the
 * listener are fields shared between the caller's thread, the Timer thread and the completion
 * callback.
 */
package com.talsanor.xzm.chat.util;

import android.media.MediaPlayer;

import com.talsanor.xzm.view.CustomerImageView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
	
	private MediaPlayer mPlayer = null; 
	private Timer mTimer;
	private TimerTask mTimerTask;
	
	private OnAudioPlayerProgressListener listener;
	
	/**
	 * The listener is stored before stopPlay, so it also receives later progress ticks. On
	 * IOException from setDataSource or prepare, the error is only logged and no listener callback
	 * fires.
	 */
	public void startPlaying(String playSource, final CustomerImageView progress, final OnAudioPlayerProgressListener listener) {
		try {
			this.listener = listener;
			
			stopPlay();
			
			mPlayer = new MediaPlayer(); 
			
	    	LogX.e("startPlaying", playSource + "");
	    	
			mPlayer.setDataSource(playSource); 
			
			mPlayer.prepare(); 
			
			if (null != listener) {
				// The duration is available here because prepare() has already completed, and it
				// is reported before playback begins.
				listener.onAudioPlayerStart(progress, mPlayer.getDuration());
			}
			
			mPlayer.start(); 
			
			handlerAudioDuration(progress);
			
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (null != listener) {
						listener.onAudioPlayerComplete(progress);
					}
					
					// Only the timer is stopped on completion; the player stays allocated until
					// the next startPlay or stopPlaying.
					resetTimer();
				}
			});
		} catch (IOException e) { 
			LogX.e("AudioPlayer", "prepare() failed"); 
		} 
    }
    
    public void stopPlaying(final CustomerImageView progress) {
    	try {
    		stopPlay();
			// The completion callback is skipped when progress is null, so callers can stop
			// silently.
			if (progress != null && null != listener) {
				listener.onAudioPlayerComplete(progress);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
    }
    
    private void stopPlay() {
    	try {
    		resetTimer();
    		
    		LogX.e("stopPlaying", "------");
			if (mPlayer != null) { 
				mPlayer.release(); 
				mPlayer = null; 
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
    }
    
    private void resetTimer() {
    	if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
    }
    
    /**
     * The task runs on the Timer's own thread, so listener progress calls do not arrive on the UI
     * thread. Exceptions, for example when mPlayer has been released and set to null, are caught
     * and printed.
     */
    public void handlerAudioDuration(final CustomerImageView progress) {
    	resetTimer();
    	
    	mTimer = new Timer();  
		mTimerTask = new TimerTask() {  
		    @Override  
		    public void run() {  
		    	try {
		    		int duration = mPlayer.getDuration();  
					int currentDuration = mPlayer.getCurrentPosition();
					if (null != listener) {
						listener.onAudioPlayerProgress(progress, duration, currentDuration);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}  
		    }  
		};  
		// No initial delay and a 10 ms period give about 100 progress callbacks per second.
		mTimer.schedule(mTimerTask, 0, 10);  
	}
	
	public interface OnAudioPlayerProgressListener {
		void onAudioPlayerStart(CustomerImageView progress, int duration);
		
		void onAudioPlayerProgress(CustomerImageView progress, int duration, int currentDuration);
		
		void onAudioPlayerComplete(CustomerImageView progress);
	}

	public void setAudioPlayerProgressListener(OnAudioPlayerProgressListener listener) {
		this.listener = listener;
	}

}
