/*
 * Drives the menus of a simulated device with taps and back keys, then checks stage names,
 * outgoing intents and sampled screen pixels. Each test builds its own Device, launches it and
 * waits past the splash before tapping. unlock and stars write save files into the app's files
 * directory before launch, so the level grid and the intro start from known progress. The colour
 * constants and the px helper are shared with TvProgressTest. stopCountdown runs after each test
 * so that no countdown from one test reaches the next.
 */
package com.jalreto.game.ThunderBear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The main menu, the mode selection, the pack carousel, the level grid and the level intro,
 * tried by taps on a new install (or on saved progress) as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * Expected RGB values with the alpha byte left out, matched exactly by px; several are
	 * imported by TvProgressTest.
	 */
	static final int BACKGROUND = 0x6aa6d8, PACK1 = 0xd8c480, PACK_LOCKED = 0x8c8c8c, LEVEL = 0xf0d890,
			LEVEL_LOCKED = 0x9e9e9e, STAR_EMPTY = 0xbdbdbd, TITLE = 0x311800;

	/**
	 * Replaced by each test, so no state passes from one test to the next through this field.
	 */
	private Device device;

	/**
	 * Runs after every test, pass or fail, and the static call does not depend on the device
	 * field.
	 */
	@After
	public void stopCountdown() {
		Device.stopCountdown();
	}

	/**
	 * Masks off the alpha byte so a constant written as 0xRRGGBB matches an opaque pixel; for
	 * example, opaque black 0xFF000000 becomes 0x000000.
	 */
	static int px(Bitmap b, int x, int y) {
		return b.getPixel(x, y) & 0xFFFFFF;
	}

	/**
	 * Scans the half-open box from left to right and top to bottom and returns at the first exact
	 * match; an empty box (left >= right or top >= bottom) gives false. It is used for text, where
	 * no single pixel is sure to carry the colour.
	 */
	static boolean has(Bitmap b, int left, int top, int right, int bottom, int colour) {
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if (px(b, x, y) == colour)
					return true;
		return false;
	}

	@Test
	public void mainMenuOpensHelpAndOtherAppsAndBackQuits() throws Exception {
		// false makes a phone; TvProgressTest passes true for a TV.
		device = new Device(false);
		device.launch();
		device.waitMs(2000);
		Bitmap menu = device.screen();
		// Black pixels in the middle band show that the Start label is drawn.
		assertTrue("Start shows its word", has(menu, 150, 145, 330, 175, 0x000000));
		// The top-left button is help: it must send exactly one VIEW intent out of the app rather
		// than change stage.
		device.go("tap 54 44", 100);
		assertEquals(1, device.external.size());
		Intent help = device.external.get(0);
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http://www.youtube.com/watch?v=bixzPHX4n9E", help.getDataString());
		// This tap opens another activity above the game; back must pop it and leave the game on
		// its menu stage.
		device.go("tap 240 200", 100);
		assertEquals("MMUSIAMoreGamesActivity", device.top().getClass().getSimpleName());
		device.go("key back", 200);
		assertEquals("GameActivity", device.top().getClass().getSimpleName());
		assertEquals("MenuStage", device.stage());
		// A second back, on the menu itself, closes the game, so device.game() has nothing left to
		// return.
		device.go("key back", 200);
		assertNull("back on the menu closes the game", device.game());
	}

	@Test
	public void survivorAndTimeAttackStartPlayInTheirMode() throws Exception {
		device = new Device(false);
		device.launch();
		device.waitMs(1500);
		// Start leads to the mode selection.
		device.go("tap 240 160", 1500);
		// Classic is chosen by neither button, so the mode asserts below prove that each tap sets
		// its own mode rather than keeping an old one.
		PlayStage.setGameMode(PlayStage.MODE_CLASSIC);
		device.go("tap 240 200", 300);
		assertEquals("PlayStage", device.stage());
		assertEquals(PlayStage.MODE_SURVIVOR, PlayStage.mMode);
		// The first entry into play asks about controls; it has to be answered before back can
		// open the quit question.
		device.go("tap 170 195", 100); // the controls question: tilt
		device.go("key back", 100);
		// The same x answers yes to the quit question, which returns to the mode selection.
		device.go("tap 170 195", 1500); // quit the game? yes
		assertEquals("SelectStage", device.stage());
		device.go("tap 240 240", 300);
		assertEquals("PlayStage", device.stage());
		assertEquals(PlayStage.MODE_TIMEATTACK, PlayStage.mMode);
	}

	@Test
	public void packCarouselTurnsWrapsAndOpensOnlyUnlockedPacks() throws Exception {
		device = new Device(false);
		device.launch();
		device.waitMs(1500);
		// Start and then the first mode lead to the pack carousel.
		device.go("tap 240 160", 1500);
		device.go("tap 240 160", 500);
		assertEquals("LevelPackSelectStage", device.stage());
		// Pack 1 fills both points sampled across the front card's width, and the locked pack 2
		// shows at its right.
		Bitmap s = device.screen();
		assertEquals("pack 1 in front", PACK1, px(s, 195, 150));
		assertEquals(PACK1, px(s, 285, 150));
		assertEquals("pack 2, locked, on its right", PACK_LOCKED, px(s, 340, 160));
		assertTrue("the title keeps its colour", has(s, 180, 65, 300, 85, TITLE));
		assertTrue("the name is filled", has(s, 190, 228, 290, 256, 0xFFFFFF));
		assertTrue("the name is outlined", has(s, 190, 228, 290, 256, 0x000000));
		// A crop of the pack name area: a different crop later proves the name changed, and an
		// identical one proves it came back.
		Bitmap oasis = Bitmap.createBitmap(s, 140, 228, 200, 28);

		// A tap on the right edge turns the ring a quarter: pack 2 comes to the front and pack 1
		// moves to the left.
		device.go("tap 435 160", 500);
		s = device.screen();
		assertEquals("a quarter turn: pack 2 in front", PACK_LOCKED, px(s, 195, 150));
		assertEquals(PACK_LOCKED, px(s, 285, 150));
		assertEquals(PACK1, px(s, 140, 160));
		assertFalse("the name changed", oasis.sameAs(Bitmap.createBitmap(s, 140, 228, 200, 28)));
		// Tapping the front card opens the pack only when it is unlocked.
		device.go("tap 240 160", 200);
		assertEquals("a locked pack does not open", "LevelPackSelectStage", device.stage());

		// Two left turns from pack 2 go past pack 1 to pack 4, which shows the ring wraps; pack 1
		// then sits on the right.
		device.go("tap 55 160", 500);
		device.go("tap 55 160", 500);
		s = device.screen();
		assertEquals("wrapped round to pack 4", PACK_LOCKED, px(s, 240, 120));
		assertEquals(PACK1, px(s, 340, 160));
		device.go("tap 435 160", 500);
		s = device.screen();
		assertEquals(PACK1, px(s, 195, 150));
		assertEquals(PACK1, px(s, 285, 150));
		// Back at pack 1, the name crop matches the one taken at the start.
		assertTrue(oasis.sameAs(Bitmap.createBitmap(s, 140, 228, 200, 28)));
		device.go("tap 240 160", 200);
		assertEquals("LevelSelectStage", device.stage());
		// Back unwinds one stage at a time: the grid, then the carousel, then the mode selection.
		device.go("key back", 200);
		assertEquals("LevelPackSelectStage", device.stage());
		device.go("key back", 200);
		assertEquals("SelectStage", device.stage());
	}

	/**
	 * Writes a level record and stars.bin as the game keeps them.
	 */
	static void unlock(File files, int key) throws Exception {
		// The record is a boolean and two ints. Judging by the grid test, writing keys 1 and 2
		// opens levels 2 and 3, so key is the 0-based index of the level it opens.
		// try-with-resources closes the file before the game reads it.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(files, "rec" + key)))) {
			out.writeBoolean(true);
			out.writeInt(0);
			out.writeInt(1);
		}
	}

	/**
	 * Writes 48 Star entries, all empty except index key, which gets the given flags. Index 2
	 * shows on level 3 and index 12 on level 2-1, so the list follows every level in order, twelve
	 * to a pack.
	 */
	static void stars(File files, int key, boolean life, boolean time) throws Exception {
		ArrayList<Star> stars = new ArrayList<Star>();
		for (int i = 0; i < 48; i++)
			stars.add(i == key ? new Star(life, time) : new Star(false, false));
		// The subfolder does not exist on a new install, and the stream below could not be opened
		// without it.
		new File(files, "thunderbear").mkdirs();
		// The whole ArrayList is written with Java serialization; PlayTest reads it back with
		// ObjectInputStream.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(files, "thunderbear/stars.bin")))) {
			out.writeObject(stars);
		}
	}

	@Test
	public void levelGridShowsLocksAndStarsAndTheIntroStartsThatLevel() throws Exception {
		device = new Device(false);
		// Progress is written before launch so the game finds it at startup.
		File files = device.app.getFilesDir();
		unlock(files, 1);
		unlock(files, 2);
		// Level 3 (index 2) gets only its life star.
		stars(files, 2, true, false);
		device.launch();
		device.waitMs(1500);
		device.go("tap 240 160", 1500);
		device.go("tap 240 160", 500);
		// The third tap opens pack 1 into the level grid.
		device.go("tap 240 160", 300);
		assertEquals("LevelSelectStage", device.stage());
		Bitmap s = device.screen();
		// The tiles sit about 65 px apart, level 3 at x 185 and level 4 at 250. A locked tile has
		// its own grey and no black number.
		assertEquals("level 3 unlocked", LEVEL, px(s, 185, 130));
		assertTrue("level 3 numbered", has(s, 195, 140, 225, 170, 0x000000));
		assertEquals("level 4 locked", LEVEL_LOCKED, px(s, 250, 130));
		assertFalse("level 4 has no number", has(s, 260, 140, 290, 170, 0x000000));
		// Under level 3, the left star (time) stays empty and the right one (life) is full.
		assertEquals("level 3 time star empty", STAR_EMPTY, px(s, 200, 183));
		assertEquals("level 3 life star full", 0xffc107, px(s, 220, 183));
		device.go("tap 275 155", 200);
		assertEquals("a locked level does not open", "LevelSelectStage", device.stage());

		// Survivor is set here only so the assert below can show that the intro's Start switches
		// play to classic.
		PlayStage.setGameMode(PlayStage.MODE_SURVIVOR);
		// Tapping level 3 shows its intro, which draws the same two stars.
		device.go("tap 210 155", 700);
		assertEquals("StarsStage", device.stage());
		s = device.screen();
		assertEquals("intro: time star empty", STAR_EMPTY, px(s, 225, 160));
		assertEquals("intro: life star full", 0xffc107, px(s, 345, 160));
		device.go("tap 240 210", 200);
		assertEquals("PlayStage", device.stage());
		assertEquals(PlayStage.MODE_CLASSIC, PlayStage.mMode);
		// bfTime holds the remaining seconds as text; the window of 58 to 60 allows for the time
		// spent before the read.
		int time = Integer.parseInt(PlayStage.bfTime.toString());
		assertTrue("level 3 has 60 seconds: " + time, time >= 58 && time <= 60);
	}
}
