/*
 * Persists, per level key, an unlocked flag, a best score and its time in a small file. Records
 * are created lazily in a static cache; each one loads its file when constructed and writes it
 * back whenever unlock or updateIfBetter changes it. getCurrentPack scans these records in key
 * order.
 */
package com.jalreto.game.ThunderBear.levels;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.InputStreamEx;
import com.jalreto.game.engine.OutputStreamEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LevelRecord {
	public boolean unlocked;
	public int score = 0;
	public int time = 0;
	public int key;
	
	private static LevelRecord[] records = null;
	
	private LevelRecord(int key)
	{
		this.key = key;
		// Key 0 starts unlocked; loadRecord runs after this and replaces the default with the
		// stored flag when a file exists.
		unlocked = (key == 0);		
		loadRecord(this);
	}
	
	public void unlock()
	{
		if (!unlocked)
		{
			unlocked = true;
			saveRecord(this);
		}
	}
	public File getFile()
	{
		return Game.getFile("rec" + String.valueOf(key));
	}
	
	public static boolean hasLock(int key)
	{
		return !LevelRecord.get(key).unlocked;
	}
	
	public static LevelRecord get(int key)
	{
		if (records == null)
		{
			// Allocated on first use and never resized, so keys must lie in 0 to levelCount ×
			// packCount − 1.
			records = new LevelRecord[App.getLevelCount()*App.getPackCount()];
		}

		LevelRecord record = records[key];
		if (record == null)
		{
			record = new LevelRecord(key);
			records[key] = record;
		}
		return record;
	}

	public static boolean updateIfBetter(int key, int time, int nbelem, int score)
	{
		LevelRecord record = get(key);
		
		// Only a strictly higher score is stored, together with its time; an equal score leaves
		// the file untouched and returns false.
		if (record.score < score) {
			record.time = time;
			record.score = score;
			saveRecord(record);
			return true;
		}
		return false;
	}
	
	private static void loadRecord(LevelRecord record)
	{
		try
		{
			File f = record.getFile();
			if (f.exists())
			{
				FileInputStream fis = new FileInputStream(f);
				InputStreamEx reader = new InputStreamEx(fis);
				// Read order, a boolean then int time then int score, must match the write order
				// in saveRecord.
				record.unlocked = reader.readBoolean();
				record.time = reader.readInt();
				record.score = reader.readInt();
				reader.close();
				fis.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private static void saveRecord(LevelRecord record)
	{
		try
		{
			File f = record.getFile();
			// Opening the stream replaces any existing file contents. An IOException in either
			// method is only printed, so the in-memory record keeps its values.
			FileOutputStream fos = new FileOutputStream(f);
			OutputStreamEx writer = new OutputStreamEx(fos);
			writer.writeBoolean(record.unlocked);
			writer.writeInt(record.time);
			writer.writeInt(record.score);
			writer.close();
			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * With 12 levels per pack, pack 2 level 3 gives key 27.
	 */
	public static int buildKey(int pkNum, int lvNum) {
		return App.getLevelCount() * pkNum + lvNum;
	}
	
	public static int getCurrentPack()
	{
		for (int pk = 0; pk < App.getPackCount(); pk++) {
			for (int lv = 0; lv < App.getLevelCount(); lv++) {
				if (LevelRecord.hasLock(App.getLevelCount() * pk + lv)) {
					return pk;
				}
			}
		}
		// Reached only when no level in any pack is locked; otherwise the loop returns the first
		// pack holding a locked level.
		return App.getPackCount()-1;
	}

}
