/*
 * Runs the menus and play with D-pad key events on a TV device, checking focus by the highlight
 * colour that focused samples, and checks that a new launch reads back saved progress, the launch
 * count and settings. tv() builds the TV device after clearing the static control flags and
 * sensor, which an earlier test in the same JVM may have set. toPlay skips the menus by setting
 * mode, level and stage directly, and clearTutorial forces the tutorial's last shot through
 * reflection. Colours and px come from MenusTest, so both files compare against the same values.
 */
package com.jalreto.game.ThunderBear;

import static com.jalreto.game.ThunderBear.MenusTest.PACK1;
import static com.jalreto.game.ThunderBear.MenusTest.PACK_LOCKED;
import static com.jalreto.game.ThunderBear.MenusTest.LEVEL;
import static com.jalreto.game.ThunderBear.MenusTest.LEVEL_LOCKED;
import static com.jalreto.game.ThunderBear.MenusTest.STAR_EMPTY;
import static com.jalreto.game.ThunderBear.MenusTest.px;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.jalreto.game.ThunderBear.objects.Meteorite;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;
import com.jalreto.game.engine.GameObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The TV remote on the menus, the carousel, the grid and in play, and the progress that a launch
 * keeps for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class TvProgressTest {
	private Device device;

	@After
	public void stopCountdown() {
		// Runs after each test, whether it passed or not.
		Device.stopCountdown();
	}

	/**
	 * A bare key event with only an action and the centre key, sent straight to the top activity,
	 * so that the down and up halves can be spaced apart by hand.
	 */
	private void key(int action) {
		device.top().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER));
	}

	static boolean focused(Bitmap s, int x, int y) {
		// True only when the sampled pixel has exactly the focus highlight colour.
		return px(s, x, y) == 0xffeb3b;
	}

	/** A device that is a TV, in a new process: the control flags are unset. */
	private void tv() throws Exception {
		device = new Device(true);
		// These flags are static and would otherwise keep an earlier test's answer; on a TV, play
		// must then open without the controls question.
		App.askedControls = false;
		App.showControlButtons = false;
		PlayStage.sensor = null;
		device.launch();
		device.waitMs(1500);
	}

	@Test
	public void remoteMovesTheFocusAndOpensPacksAndLevels() throws Exception {
		tv();
		Bitmap s = device.screen();
		// Start at y 142 and Other apps at y 182 are sampled at the same x, 300.
		assertTrue("Start focused on entry", focused(s, 300, 142));
		assertFalse(focused(s, 300, 182));
		device.go("key down", 100);
		s = device.screen();
		assertTrue("down focuses Other apps", focused(s, 300, 182));
		assertFalse(focused(s, 300, 142));
		device.go("key up", 100);
		// center on Start opens the mode selection with Classic focused.
		device.go("key center", 1500);
		assertEquals("SelectStage", device.stage());
		assertTrue("Classic focused on entry", focused(device.screen(), 300, 142));
		device.go("key center", 500);
		assertEquals("LevelPackSelectStage", device.stage());
		// right turns the ring by the same quarter as a tap; center on the locked pack leaves the
		// carousel open.
		device.go("key right", 600);
		s = device.screen();
		assertEquals("right turns the ring", PACK_LOCKED, px(s, 195, 150));
		assertEquals(PACK_LOCKED, px(s, 285, 150));
		device.go("key center", 200);
		assertEquals("LevelPackSelectStage", device.stage());
		device.go("key left", 600);
		assertEquals(PACK1, px(device.screen(), 195, 150));

		// centre held down on the carousel, the key repeating on the grid, then released
		key(KeyEvent.ACTION_DOWN);
		// The down half alone opens the grid.
		device.waitMs(200);
		assertEquals("LevelSelectStage", device.stage());
		// A repeat of the held key (repeat count 1) arrives on the grid, then the up half; neither
		// may open a level.
		device.top().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1));
		device.waitMs(200);
		key(KeyEvent.ACTION_UP);
		device.waitMs(200);
		assertEquals("the press that opened the grid opens no level", "LevelSelectStage", device.stage());
		// The tiles are about 65 px apart: level 1 at x 80, level 2 at 145.
		assertTrue("level 1 focused", focused(device.screen(), 80, 126));
		device.go("key right", 100);
		assertTrue("level 2 focused", focused(device.screen(), 145, 126));
		// Level 2 is locked on a new install, so center keeps the grid; back on level 1, center
		// opens its intro.
		device.go("key center", 200);
		assertEquals("LevelSelectStage", device.stage());
		device.go("key left", 100);
		device.go("key center", 300);
		assertEquals("StarsStage", device.stage());
		assertTrue("Start focused", focused(device.screen(), 300, 192));
		// Back from the intro goes straight to the menu.
		device.go("key back", 300);
		assertEquals("MenuStage", device.stage());
	}

	private Object play(String name) throws Exception {
		// Field.get ignores the instance for a static field, so static fields such as player are
		// read this way too.
		java.lang.reflect.Field f = PlayStage.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(Game.getCurrentStage());
	}

	private float bear() throws Exception {
		// Cast to GameObject to read the bear's x.
		return ((GameObject) play("player")).x;
	}

	/** Level 1-1, entered as its intro's Start does (the way there is the test above). */
	private void toPlay() throws Exception {
		tv();
		// Classic level index 0, the tutorial that clearTutorial expects.
		PlayStage.setGameMode(PlayStage.MODE_CLASSIC);
		PlayStage.setLevel(0);
		Game.setStage(App.GAME_MODE_PLAY);
		device.waitMs(300);
		assertEquals("PlayStage", device.stage());
	}

	@Test
	public void remoteWalksShootsAndAnswersTheQuitQuestion() throws Exception {
		toPlay();
		assertFalse("no controls question", PlayStage.dialogControls.enabled);
		Bitmap s = device.screen();
		// Where the pause and music buttons would be, the pixel equals the plain background at
		// 360,20, so neither button is drawn.
		assertEquals("no pause button", px(s, 360, 20), px(s, 450, 20));
		assertEquals("no music button", px(s, 360, 20), px(s, 400, 20));

		float x = bear();
		// Holding right for 300 ms walks the bear more than 20 px, and after the up event it stays
		// within 0.01 px.
		device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		device.waitMs(300);
		assertTrue("held right walks", bear() > x + 20);
		device.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		x = bear();
		device.waitMs(200);
		assertEquals("released, it stops", x, bear(), 0.01);
		// space is the fire key.
		device.step("key space");
		assertEquals("space shoots", 1, PlayStage.nb_lightnings);

		device.go("key back", 200);
		assertTrue(PlayStage.dialog.enabled);
		// The quit question focuses yes first, so center quits to the mode selection.
		assertTrue("the quit question focuses its first button", focused(device.screen(), 170, 176));
		device.go("key center", 300);
		assertEquals("SelectStage", device.stage());
	}

	/** Shoots the tutorial's last meteorite, held still over the bear; waits for the results. */
	private void clearTutorial() throws Exception {
		java.lang.reflect.Field last = PlayStage.class.getDeclaredField("tutocount");
		last.setAccessible(true);
		// tutocount is forced to 3 so that this single shot ends the tutorial instead of bringing
		// back a smaller meteorite.
		last.set(Game.getCurrentStage(), 3);
		Meteorite m = (Meteorite) ((GameArray<?>) play("bubbles")).array[0];
		PlayStage.isFrozen = true;
		m.x = (int) bear();
		m.y = 100;
		device.go("key space", 800);
		PlayStage.isFrozen = false;
		// The extra 2300 ms lets the clear finish before the results stage is checked.
		device.waitMs(2300);
		assertEquals("NextStage", device.stage());
	}

	@Test
	public void resultsScreenFocusesItsFirstButtonOnEveryEntry() throws Exception {
		toPlay();
		clearTutorial();
		// Next at y 182 and Retry at y 222.
		assertTrue("Next focused", focused(device.screen(), 300, 182));
		device.go("key down", 100);
		assertTrue("Retry focused", focused(device.screen(), 300, 222));
		// Retry replays the tutorial; after the second clear, focus must be on Next again rather
		// than staying on Retry.
		device.go("key center", 300);
		assertEquals("PlayStage", device.stage());
		clearTutorial();
		assertTrue("Next focused again", focused(device.screen(), 300, 182));
		device.go("key center", 300);
		assertEquals("PlayStage", device.stage());
	}

	@Test
	public void aLaunchKeepsTheProgressCountAndSettingsOfTheLastOne() throws Exception {
		device = new Device(false);
		File files = device.app.getFilesDir();
		// Keys 1 to 12 open every level up to the first of pack 2, and star index 12 belongs to
		// that level.
		for (int key = 1; key <= 12; key++)
			MenusTest.unlock(files, key);
		MenusTest.stars(files, 12, true, true);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
		// The saved launch count, music off, on-screen buttons off, a LastVersion equal to the
		// running app's, and the engine's launched flag.
		prefs.edit().putInt("prefGameCount", 4).putBoolean("music", false).putBoolean("osb", false)
				.putString("LastVersion", ModCommon.getAppVersion(device.app)).commit();
		device.app.getSharedPreferences("engine", 0).edit().putBoolean("launched", true).commit();
		// opMusic starts true, so a false value after launch proves the saved setting was read.
		Game.opMusic = true;

		device.launch();
		device.waitMs(1500);
		// The saved count of 4 becomes 5.
		assertEquals("one more launch", 5, prefs.getInt("prefGameCount", 0));
		assertFalse("music stays off", Game.opMusic);
		assertFalse("on-screen buttons stay off", prefs.getBoolean("osb", true));
		device.go("tap 240 160", 1500);
		device.go("tap 240 160", 500);
		Bitmap s = device.screen();
		// The carousel opens on pack 2, the furthest unlocked, with pack 1 on its left and pack
		// 2's own card colour in front.
		assertEquals("opens on pack 2", PACK1, px(s, 140, 160));
		assertEquals(0xa4cc88, px(s, 195, 150));
		assertEquals(0xa4cc88, px(s, 285, 150));
		device.go("tap 240 160", 300);
		assertEquals("LevelSelectStage", device.stage());
		s = device.screen();
		// In pack 2's grid, the first tile is open at x 55 and the second is locked, and both
		// stars under the first are filled.
		assertEquals("level 2-1 unlocked", LEVEL, px(s, 55, 130));
		assertEquals(LEVEL_LOCKED, px(s, 120, 130));
		assertNotEquals("its stars kept", STAR_EMPTY, px(s, 70, 183));
		assertNotEquals(STAR_EMPTY, px(s, 90, 183));
	}
}
