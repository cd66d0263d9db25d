package com.jalreto.game.ThunderBear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The start: launches the game on a 480 x 320 landscape device and runs the steps of -Dplay.steps
 * (separated by ';'). -Dplay.tv=true: the device is a TV. -Dplay.data=DIR: the app's data (files,
 * shared_prefs) comes from DIR and goes back there at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		Device device = new Device(Boolean.getBoolean("play.tv"));
		String data = System.getProperty("play.data");
		File appData = device.app.getFilesDir().getParentFile();
		for (String dir : new String[] { "files", "shared_prefs" }) {
			if (data != null)
				Device.copy(new File(data, dir), new File(appData, dir));
		}
		device.launch();
		System.out.println("> launch: " + device.stage());
		for (String step : System.getProperty("play.steps", "").split(";")) {
			if (step.trim().isEmpty())
				continue;
			String said = device.step(step);
			System.out.println("> " + step.trim() + ": " + device.stage() + said);
		}
		for (String dir : new String[] { "files", "shared_prefs" }) {
			if (data != null)
				Device.copy(new File(appData, dir), new File(data, dir));
		}
	}
}
