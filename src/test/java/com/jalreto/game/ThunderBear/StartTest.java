package com.jalreto.game.ThunderBear;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher shows the splash, starts the game on the main menu; Start opens the mode selection
 * and back returns to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchesToTheMenuAndBack() throws Exception {
		Device device = new Device(false);
		device.launch();
		device.waitMs(1500);
		assertEquals("GameActivity", device.top().getClass().getSimpleName());
		assertEquals("MenuStage", device.stage());
		device.step("tap 240 160");
		device.waitMs(200);
		assertEquals("SelectStage", device.stage());
		device.step("key back");
		device.waitMs(200);
		assertEquals("MenuStage", device.stage());
	}
}
