package com.jalreto.game.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A music of the art pack, played when the music setting is on. An empty entry plays nothing.
 */
public class Music {
	private Context context;
	private MediaPlayer player;
	private float volume = 1;
	private boolean continuous;

	public void initialize(Context context) {
		this.context = context;
	}

	/**
	 * 1 is full volume; more is taken as full.
	 */
	public void setVolume(float v) {
		volume = Math.min(1f, v);
	}

	public void setContinuous(boolean loop) {
		continuous = loop;
	}

	public void play(int id) {
		stop();
		if (!Game.opMusic)
			return;
		try {
			AssetFileDescriptor entry = Game.openEntry(context, id);
			if (entry == null)
				return;
			player = new MediaPlayer();
			player.setDataSource(entry.getFileDescriptor(), entry.getStartOffset(), entry.getLength());
			player.setLooping(continuous);
			player.setVolume(volume, volume);
			player.prepare();
			player.start();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
