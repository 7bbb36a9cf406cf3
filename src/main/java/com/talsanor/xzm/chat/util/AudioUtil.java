/*
 * Raises or lowers the music stream volume by one step through a lazily fetched AudioManager. The
 * manager is taken from the first Context passed in and then reused on every later call.
 * FLAG_PLAY_SOUND asks the system to play its feedback tone on each change.
 */
package com.talsanor.xzm.chat.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 
 * @ClassName: AudioUtil 
 * @Description: 声音调节工具类
 * @Reference: AudioManager
 * 
 */
public class AudioUtil {
	private static final AudioUtil instance = new AudioUtil();
    
	private AudioManager audio = null;
    
    public AudioUtil(){}
  
    
    public static AudioUtil getIntance(){
        return instance;
    }
    
    
    public void highStreamVolume(Context context) {
    	if (audio == null)
    		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	
    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
    }
    
    public void lowerStreamVolume(Context context) {
    	if (audio == null)
    		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	
    	audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
    }
    
}
