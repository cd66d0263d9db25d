/*
 * Keeps the per-level star list in App.stars and stores it as a serialized file. init must run
 * first: it fills 48 default stars, creates the thunderbear directory under the app files
 * directory, and loads stars.bin if it exists.
 */
package com.jalreto.game.ThunderBear;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class StarsManager {
	// Storage Informations
	public static File dataDir;
	public static File dataFile;

	public static void init(Context context) {
		App.stars = new ArrayList<Star>();
		for (int i = 0; i < App.getLevelCount() * App.getPackCount(); i++) {
			App.stars.add(new Star(false, false));
		}

		String dataDirPath = context.getFilesDir().getAbsolutePath() + "/thunderbear";
		dataDir = new File(dataDirPath);
		if (!dataDir.exists()) {
			dataDir.mkdir();
		}
		dataFile = new File(dataDir.getAbsolutePath() + "/stars.bin");

		if (dataFile.exists()) {
			// A successful load replaces the default list with the saved list object.
			rawLoad();
		}

	}

	private static void rawSave() {
		try {
			FileOutputStream fs = new FileOutputStream(dataFile);
			ObjectOutputStream out = new ObjectOutputStream(fs);
			// The whole list is written as one object, so each save rewrites the file in full.
			out.writeObject(App.stars);
			fs.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	private static void rawLoad() {
		try {
			FileInputStream fs = new FileInputStream(dataFile);
			ObjectInputStream in = new ObjectInputStream(fs);
			App.stars = (ArrayList<Star>) in.readObject();
			fs.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void save() {
		rawSave();
	}
}
