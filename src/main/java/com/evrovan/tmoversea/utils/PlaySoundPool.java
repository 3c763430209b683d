/*
 * Sets up a SoundPool on the music stream with an empty sound map. It also records the music
 * volume at the time of setup.
 */
package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class PlaySoundPool {
	int volume;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundMap;
	private Context context;
	public PlaySoundPool(Context context) {
		this.context = context;
		initSound();
	}
	public void initSound(){
		//参数2代表流类型，这里使用媒体音频流
		//参数3这个是采样率的质量，到目前只支持0
		soundPool = new SoundPool(100,AudioManager.STREAM_MUSIC,100);
		soundMap = new HashMap<>();
		//获取媒体音量
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The volume is read once here and is not refreshed when the user changes it later.
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
}
