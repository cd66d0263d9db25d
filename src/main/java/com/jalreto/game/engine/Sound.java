package com.jalreto.game.engine;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;

/**
 * A short sound of the art pack, played when the sound setting is on. An empty entry plays
 * nothing.
 */
public class Sound {
	private static SoundPool pool;
	private int soundId;

	Sound(int id) {
		try {
			AssetFileDescriptor entry = Game.openEntry(Game.application, id);
			if (entry != null) {
				if (pool == null) {
					pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME).build()).build();
				}
				soundId = pool.load(entry, 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (Game.opSound && soundId != 0) {
			pool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
}
