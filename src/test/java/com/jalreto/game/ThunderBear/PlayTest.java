/*
 * Plays classic, survivor and time attack on a simulated device, using reflection on PlayStage's
 * static and private fields to place meteorites, the bear and bonuses exactly and to read score,
 * lives and time. Most tests begin with start, which launches the game, sets mode and level,
 * switches to play and answers the controls question. hit, clearOne and onBear then force an
 * outcome within a known wait. isFrozen is set around each shot so that a placed meteorite stays
 * put. stopTimers cancels the stage's timer after each test because the texts it writes are static
 * and would otherwise be changed during the next test.
 */
package com.jalreto.game.ThunderBear;

import static com.jalreto.game.ThunderBear.stages.PlayStage.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.ThunderBear.levels.LevelManager;
import com.jalreto.game.ThunderBear.levels.LevelRecord;
import com.jalreto.game.ThunderBear.objects.Bonus;
import com.jalreto.game.ThunderBear.objects.Meteorite;
import com.jalreto.game.ThunderBear.objects.Player;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.ThunderBear.texts.MovingText;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Play in its three modes, its controls and its results screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/**
	 * Rebuilt by every launch.
	 */
	private Device d;
	/**
	 * The stage under test, set once play is entered. It stays null in tests that never reach
	 * play, which is why stopTimers checks it.
	 */
	private PlayStage ps;

	/**
	 * Reads a declared field of class c, private or not, with o null for a static field.
	 * getDeclaredField does not find inherited fields, so callers pass the declaring class
	 * (Player, Button, LevelRecord, Game).
	 */
	static Object get(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Writes a field the same way; a boxed value is unwrapped into a primitive field, so
	 * set("life", 1) stores the int 1.
	 */
	static void set(Class<?> c, Object o, String name, Object v) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	/**
	 * Shortcut for a field of the current stage, ps.
	 */
	private Object get(String name) throws Exception {
		return get(PlayStage.class, ps, name);
	}

	private void set(String name, Object v) throws Exception {
		set(PlayStage.class, ps, name, v);
	}

	/**
	 * player is static on PlayStage, hence the null instance.
	 */
	private static Player player() throws Exception {
		return (Player) get(PlayStage.class, null, "player");
	}

	@SuppressWarnings("unchecked")
	private Meteorite meteorite(int i) throws Exception {
		// bubbles holds the live meteorites; indexes below total are the only ones the tests use.
		return ((GameArray<Meteorite>) get("bubbles")).array[i];
	}

	private int total(String array) throws Exception {
		return ((GameArray<?>) get(array)).total;
	}

	private void launch() throws Exception {
		// Clears the static sensor so that each launch starts without one left by an earlier test.
		PlayStage.sensor = null;
		d = new Device(false);
		d.launch();
		d.waitMs(1500);
	}

	/** Old countdowns would write into the next test's static texts. */
	@After
	public void stopTimers() {
		// ps is null when the test never entered play.
		if (ps != null)
			ps.mTimer.cancel();
	}

	/** Enters play in that mode and level and answers the controls question: x 170 tilt, 310 buttons. */
	private void start(int mode, int level, int answer) throws Exception {
		launch();
		setGameMode(mode);
		setLevel(level);
		// Skips the menus and goes straight to play with the mode and level set above.
		Game.setStage(App.GAME_MODE_PLAY);
		d.waitMs(250);
		ps = (PlayStage) Game.getCurrentStage();
		// The controls question must be open, or the tap below would land on the game itself.
		assertTrue(dialogControls.enabled);
		// The answer closes the question and unpauses play, as
		// buttonsMoveAndShootThroughTheTouchManager checks.
		d.go("tap " + answer + " 195", 60);
	}

	private void waitFor(BooleanSupplier c, long ms) throws Exception {
		// Polls every 20 ms of simulated time until the condition holds or ms runs out; 1500 ms
		// allows 75 polls. The final assert fails if the condition is still false.
		for (long t = 0; t < ms && !c.getAsBoolean(); t += 20)
			d.waitMs(20);
		assertTrue(c.getAsBoolean());
	}

	/** Holds the meteorite still over the bear, clear of every bloc, and shoots it; a random bonus drop is removed. */
	private void hit(Meteorite m) throws Exception {
		// Frozen, the meteorite stays where it is placed while the lightning climbs to it.
		isFrozen = true;
		// The bear and the meteorite share x 330, clear of the bloc, so the shot meets the
		// meteorite.
		player().x = 330;
		m.x = 330;
		m.y = 100;
		// The bottom-right tap is the fire button; 800 ms lets the lightning reach y 100 and the
		// hit resolve.
		d.go("tap 450 290", 800);
		isFrozen = false;
		((ArrayList<?>) get("droppedBonus")).clear();
	}

	/** A level down to one meteorite of type 1, cleared by one shot. */
	private void clearOne() throws Exception {
		// Starts at 1 so that meteorite 0 stays. bubble_count is then set by hand to the single
		// visible meteorite, and type 1 is the size a shot removes without splitting, as the
		// tutorial test shows.
		for (int i = 1; i < total("bubbles"); i++)
			meteorite(i).hide();
		set("bubble_count", 1);
		meteorite(0).setType(1);
		hit(meteorite(0));
	}

	private void onBear(Meteorite m) throws Exception {
		// Clearing justLaunched lets the contact count; at the bear's x and y 280, the next 70 ms
		// of frames register it.
		m.justLaunched = false;
		m.x = (int) player().x;
		m.y = 280;
		d.waitMs(70);
	}

	/** Dark pixels of the "Pause" text in the middle of the screen. */
	private int pauseText() {
		// Counts pixels whose blue channel is below 60 in the box where Pause is drawn. The tests
		// ask for more than 20, so the sky around the text does not count.
		Bitmap s = d.screen();
		int n = 0;
		for (int x = 215; x < 265; x++)
			for (int y = 145; y < 162; y++)
				n += (s.getPixel(x, y) & 0xFF) < 60 ? 1 : 0;
		return n;
	}

	@Test
	public void buttonsMoveAndShootThroughTheTouchManager() throws Exception {
		launch();
		d.go("tap 240 160", 1500);
		// The first mode is entered through the real menu path rather than start(), so this test
		// sees the controls question as a player would.
		d.go("tap 240 200", 250);
		assertEquals("PlayStage", d.stage());
		ps = (PlayStage) Game.getCurrentStage();
		assertTrue(dialogControls.enabled && paused);
		// Answering 310 shows the control buttons and unpauses play.
		d.go("tap 310 195", 60);
		assertTrue(App.showControlButtons && !paused);
		float x = player().x;
		// Holding the right arrow at x 100 for 300 ms moves the bear more than 20 px; after the up
		// event it must not drift.
		d.go("down 100 290", 300);
		d.step("up 100 290");
		assertTrue(player().x > x + 20);
		x = player().x;
		d.waitMs(100);
		assertEquals(x, player().x, 0);
		// x 30 is the left arrow.
		d.go("down 30 290", 300);
		d.step("up 30 290");
		assertTrue(player().x < x - 20);
		// With buttons shown, a tap in the middle of the screen does not shoot; the fire button at
		// 450,290 does.
		d.go("tap 240 160", 60);
		assertEquals(0, nb_lightnings);
		d.go("tap 450 290", 60);
		assertEquals(1, nb_lightnings);
		// Without multitouch, a finger that slid off the arrow it pressed still stops the bear.
		set("tmngr", new com.jalreto.game.ThunderBear.touch.SingleTouchManager(d.app));
		// The finger goes down on the right arrow and is lifted elsewhere, and the bear must still
		// stop.
		d.go("down 100 290", 300);
		d.step("up 240 250");
		x = player().x;
		d.waitMs(100);
		assertEquals(x, player().x, 0);
	}

	@Test
	public void tiltWalksTheBearAndATapShoots() throws Exception {
		start(MODE_SURVIVOR, 0, 170);
		// The tilt answer sets askedControls and leaves the buttons hidden.
		assertTrue(App.askedControls && !App.showControlButtons);
		float x = player().x;
		// A tilt of 20 walks the bear left and -20 walks it right; a tilt of 3 leaves it still.
		d.go("tilt 20", 300);
		assertTrue(player().x < x - 20);
		d.step("tilt 3");
		x = player().x;
		d.waitMs(100);
		assertEquals(x, player().x, 0);
		d.go("tilt -20", 300);
		assertTrue(player().x > x + 20);
		d.step("tilt 0");
		// With tilt controls, a tap anywhere on the field shoots.
		d.go("tap 240 160", 60);
		assertEquals(1, nb_lightnings);
		// The lightning has to be gone so that the next count of 0 shows the music tap did not
		// shoot.
		waitFor(() -> nb_lightnings == 0, 1500);
		d.go("tap 400 20", 60);
		assertFalse(Game.opMusic);
		assertEquals(0, nb_lightnings);
	}

	@Test
	public void controlsAreAskedAtTheFirstPlayAndKeepWorkingOnALaterLaunch() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		// Quits to the mode selection and enters time attack, where the controls question is not
		// asked again.
		d.go("key back", 60);
		d.go("tap 170 195", 1500);
		d.go("tap 240 240", 250);
		assertEquals(MODE_TIMEATTACK, mMode);
		assertFalse(dialogControls.enabled);
		// The two menu 0 steps end with an empty activity stack, so the next launch starts afresh.
		d.go("menu 0", 200);
		d.step("menu 0");
		assertTrue(d.stack.isEmpty());
		d.launch();
		d.waitMs(1500);
		d.go("tap 240 160", 1500);
		d.go("tap 240 200", 250);
		assertEquals("PlayStage", d.stage());
		// The later launch keeps the buttons answer: there is no question, and the arrow still
		// walks the bear.
		assertFalse(dialogControls.enabled);
		float x = player().x;
		d.go("down 100 290", 300);
		d.step("up 100 290");
		assertTrue(player().x > x + 20);
	}

	@Test
	public void pauseMusicAndTheQuitQuestion() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		// The top-right button pauses play: it switches to icon 97 and the Pause text is drawn.
		d.go("tap 450 20", 60);
		assertTrue(paused);
		assertSame(Game.getBitmap(97), get(com.jalreto.game.engine.Button.class, pauseButton, "icon"));
		assertTrue(pauseText() > 20);
		// The same y 200 ms later proves that the pause stops motion.
		int y = meteorite(0).y;
		d.waitMs(200);
		assertEquals(y, meteorite(0).y);
		d.go("tap 450 20", 60);
		assertFalse(paused);
		assertSame(Game.getBitmap(96), get(com.jalreto.game.engine.Button.class, pauseButton, "icon"));
		// The button at 400,20 is music; bitmap 85 is its off icon.
		d.go("tap 400 20", 60);
		assertFalse(Game.opMusic);
		assertSame(Game.getBitmap(85), get(com.jalreto.game.engine.Button.class, musicButton, "icon"));
		d.go("tap 400 20", 60);
		assertTrue(Game.opMusic);
		// Back opens the quit question and pauses; x 310 answers no and resumes.
		d.go("key back", 60);
		assertTrue(dialog.enabled && paused);
		d.go("tap 310 195", 60);
		assertFalse(dialog.enabled || paused);
		d.go("key back", 60);
		// x 170 answers yes.
		d.go("tap 170 195", 100);
		assertEquals("SelectStage", d.stage());
	}

	@Test
	public void pauseIconFollowsThePauseAfterATripToTheOptions() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		d.go("tap 450 20", 60);
		d.go("menu 2", 100);
		d.go("key back", 100);
		assertEquals("PlayStage", d.stage());
		// Whichever state paused holds after the round trip, the icon must match it.
		assertEquals(paused, get(com.jalreto.game.engine.Button.class, pauseButton, "icon") == Game.getBitmap(97));
	}

	@Test
	public void quitQuestionYesLeavesForGoodWhenTheRunHasJustEnded() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		set("life", 1);
		onBear(meteorite(0));
		d.go("key back", 60);
		d.go("tap 170 195", 1500);
		assertEquals("SelectStage", d.stage());
	}

	@Test
	public void pauseTextShowsInSurvivorOnceItsMeteoritesAreShot() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		// Three shots leave no meteorites, and pausing must still draw the Pause text.
		hit(meteorite(0));
		hit(meteorite(0));
		hit(meteorite(0));
		assertEquals(0, total("bubbles"));
		d.go("tap 450 20", 60);
		assertTrue(paused);
		assertTrue("pause shows", pauseText() > 20);
	}

	@Test
	public void lightningSplitsMeteoritesScoresCombosAndAddsTime() throws Exception {
		start(MODE_TIMEATTACK, 0, 310);
		// The type 2 meteorite splits into two type 1 combo meteorites. The score goes 1, 3, 7,
		// each combo hit adding twice the last gain (1, 2, 4), and the time bonus comes with the
		// first hit.
		assertEquals(2, meteorite(0).type);
		int time = (Integer) get("timeLeft");
		hit(meteorite(0));
		assertEquals(1, total("explosions"));
		assertTrue((Integer) get("timeLeft") > time);
		assertEquals(1, get("score"));
		assertEquals(2, total("bubbles"));
		assertTrue(meteorite(0).type == 1 && meteorite(0).isCombo && meteorite(1).isCombo);
		hit(meteorite(0));
		assertEquals(3, get("score"));
		hit(meteorite(0));
		assertEquals(7, get("score"));
		assertEquals(1, total("bubbles"));
		assertEquals(1, get("bubble_count"));
		assertEquals("Score : 7", bfScore.toString());
	}

	@Test
	public void bonusesAreCaughtApplyAndExpire() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		Bonus b = new Bonus();
		b.type = Bonus.BONUS_SPEED;
		b.isOverTime = true;
		b.timer = 300;
		// 100 px from the bear the bonus is not caught; moved onto it, the bonus passes from
		// dropped to current and speedmult becomes 2.
		b.x = (int) player().x + 100;
		b.y = 270;
		@SuppressWarnings("unchecked")
		ArrayList<Bonus> dropped = (ArrayList<Bonus>) get("droppedBonus"), current = (ArrayList<Bonus>) get("currentBonus");
		dropped.add(b);
		d.waitMs(100);
		assertTrue(current.isEmpty());
		b.x -= 100;
		d.waitMs(100);
		assertTrue(dropped.isEmpty());
		assertSame(b, current.get(0));
		assertEquals(2f, get(Player.class, player(), "speedmult"));
		// A duration of 0 expires the bonus on the next frames, and speedmult returns to 1.
		b.duration = 0;
		d.waitMs(100);
		assertTrue(current.isEmpty());
		assertEquals(1f, get(Player.class, player(), "speedmult"));
	}

	@Test
	public void blocsBounceMeteoritesAndStopLightning() throws Exception {
		// Level index 12 has one bloc. With the bear at 430 and the meteorite out of the way at
		// 100, the shot stops at the bloc, leaving no grapple and no lightning after 1300 ms.
		start(MODE_CLASSIC, 12, 310);
		assertEquals(1, total("blocs"));
		Meteorite m = meteorite(0);
		isFrozen = true;
		m.x = 100;
		player().x = 430;
		d.go("tap 450 290", 1300);
		assertEquals(0, total("grapples"));
		assertEquals(0, nb_lightnings);
		// A meteorite rising at x 430, y 90 is turned downward by the bloc within 70 ms.
		m.justLaunched = false;
		m.h = 8;
		m.x = 430;
		m.y = 90;
		m.directionY = Meteorite.UP;
		isFrozen = false;
		d.waitMs(70);
		assertEquals(Meteorite.DOWN, m.directionY);
	}

	@Test
	public void meteoriteOnTheBearCostsALifeUnlessProtected() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		// The first contact costs a life and changes the rightmost life icon. The second, right
		// after, costs nothing while the bear is invulnerable. With invulnerability cleared and
		// protection gained, a third contact uses up the protection instead of a life.
		onBear(meteorite(0));
		assertEquals(2, get("life"));
		Bitmap s = d.screen();
		assertNotEquals(s.getPixel(462, 52), s.getPixel(402, 52));
		onBear(meteorite(0));
		assertEquals(2, get("life"));
		set(Player.class, player(), "isInvulnerable", false);
		player().gainProtection();
		onBear(meteorite(0));
		assertEquals(2, get("life"));
		assertFalse(player().isProtected);
	}

	@Test
	public void classicTimeAndStarTimeCountDownRedThenYellow() throws Exception {
		start(MODE_CLASSIC, 2, 310);
		set("timeStar", 1);
		set("timeLeft", 10);
		// Started at 10 s, the clock is red when it reads 09 and yellow at 08, by which time
		// timeStar has run out and shows 00.
		waitFor(() -> bfTime.toString().equals("09"), 1300);
		assertEquals(Color.RED, ((android.graphics.Paint) get("paintTimer")).getColor());
		waitFor(() -> bfTime.toString().equals("08"), 1300);
		assertEquals(Color.YELLOW, ((android.graphics.Paint) get("paintTimer")).getColor());
		assertEquals(0, get("timeStar"));
		assertEquals("00", bfTimeStar.toString());
	}

	@Test
	public void tutorialRespawnsThenClearsToTheLevelClearedScreen() throws Exception {
		launch();
		// Start, Classic, pack 1 and the level 1 tile, then Start on the intro.
		for (String tap : new String[] { "240 160", "240 160", "240 160", "80 155" }) {
			d.go("tap " + tap, 1500);
		}
		d.go("tap 240 210", 250);
		ps = (PlayStage) Game.getCurrentStage();
		d.go("tap 310 195", 60);
		// The tutorial's type 4 meteorite comes back one size smaller after each hit instead of
		// splitting, and the type 1 shot clears the level.
		assertEquals(4, meteorite(0).type);
		for (int type = 3; type > 0; type--) {
			hit(meteorite(0));
			assertEquals(1, total("bubbles"));
			assertEquals(type, meteorite(0).type);
		}
		hit(meteorite(0));
		assertEquals("Cleared!", ((MovingText) get("textLevelCleared")).txtLevel);
		waitFor(() -> d.stage().equals("NextStage"), 2500);
		File files = d.app.getFilesDir();
		// Reads the stars written by the clear; index 0 has both.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(files, "thunderbear/stars.bin")))) {
			Star star = ((ArrayList<?>) in.readObject()).toArray(new Star[0])[0];
			assertTrue(star.time && star.life);
		}
		set(LevelRecord.class, null, "records", null);
		// With the static records cleared, level index 1 must still show no lock, so the unlock
		// was saved.
		assertFalse(LevelRecord.hasLock(1));
		d.go("tap 240 200", 250);
		assertEquals("PlayStage", d.stage());
		assertEquals(1, LevelManager.current_level);
	}

	@Test
	public void retryNextAndTheEndOfAPack() throws Exception {
		// Index 10: the first clear, then Retry at 240,240 replays index 10 with its two
		// meteorites; the second clear, then Next at 240,200 moves on to 11.
		start(MODE_CLASSIC, 10, 310);
		clearOne();
		waitFor(() -> d.stage().equals("NextStage"), 2500);
		d.go("tap 240 240", 250);
		assertEquals(10, LevelManager.current_level);
		assertEquals(2, total("bubbles"));
		clearOne();
		waitFor(() -> d.stage().equals("NextStage"), 2500);
		d.go("tap 240 200", 250);
		assertEquals(11, LevelManager.current_level);
		clearOne();
		// Clearing index 11, the pack's last, leads to the end-of-pack stage and records its life
		// star.
		waitFor(() -> d.stage().equals("EndPackStage"), 2500);
		assertTrue(App.stars.get(11).life);
		// This button returns to the menu and sends an intent whose data names the app's package.
		d.go("tap 140 240", 200);
		assertEquals("MenuStage", d.stage());
		assertTrue(d.external.get(0).getData().toString().contains("com.jalreto.game.ThunderBear"));
	}

	@Test
	public void lastLevelEndsTheGame() throws Exception {
		// Index 47 is the last of the 48 levels, and clearing it leads to the end-game stage.
		start(MODE_CLASSIC, 47, 310);
		clearOne();
		waitFor(() -> d.stage().equals("EndGameStage"), 2500);
		d.go("tap 140 240", 200);
		assertEquals("MenuStage", d.stage());
		assertEquals("android.intent.action.VIEW", d.external.get(0).getAction());
	}

	@Test
	public void theEndOfTheGameIsLaidOutAtTheScreensScale() throws Exception {
		d = new Device(false);
		// Qualifiers set before launch give a 1000 x 700 dp landscape screen at mdpi; the game's
		// buffer is then 960 wide, twice 480.
		org.robolectric.RuntimeEnvironment.setQualifiers("w1000dp-h700dp-land-mdpi");
		d.launch();
		d.waitMs(1500);
		Game.setStage(App.GAME_MODE_END);
		d.waitMs(300);
		Bitmap b = (Bitmap) get(Game.class, null, "buffer");
		assertEquals(960, b.getWidth());
		// The title's black letters stand on the frame, at twice its place on a 480 x 320 screen.
		int n = 0;
		for (int x = 400; x < 560; x++)
			for (int y = 228; y < 250; y++)
				n += Color.red(b.getPixel(x, y)) + Color.green(b.getPixel(x, y)) + Color.blue(b.getPixel(x, y)) < 90 ? 1 : 0;
		// More than 50 near-black pixels, whose channels sum below 90, must fall in that box.
		assertTrue(n > 50);
	}

	@Test
	public void survivorAddsMeteoritesAndEndsWithTheLastLife() throws Exception {
		start(MODE_SURVIVOR, 0, 310);
		// AddBubbleTask is a private inner class, so its constructor takes the enclosing
		// PlayStage; running it by hand adds a meteorite at once.
		Class<?> task = Class.forName(PlayStage.class.getName() + "$AddBubbleTask");
		java.lang.reflect.Constructor<?> c = task.getDeclaredConstructor(PlayStage.class);
		c.setAccessible(true);
		((Runnable) c.newInstance(ps)).run();
		d.waitMs(40);
		assertEquals(2, total("bubbles"));
		set("score", 5);
		set("life", 1);
		onBear(meteorite(0));
		waitFor(() -> d.stage().equals("GameOverStage"), 1500);
		assertEquals(5, get(com.jalreto.game.ThunderBear.stages.GameOverStage.class, null, "score"));
		d.go("tap 240 240", 200);
		assertEquals("MenuStage", d.stage());
	}

	@Test
	public void timeAttackEndsWhenTheTimeRunsOutAndRetryPlaysAgain() throws Exception {
		start(MODE_TIMEATTACK, 0, 310);
		set("timeLeft", 1);
		// With one second left, the clock runs out and pauses play. The game-over timer read next
		// must be the same object 100 ms later, not one replaced on a later frame.
		waitFor(() -> paused, 1500);
		Object gameOver = get("mTimerLevelCleared");
		d.waitMs(100);
		assertSame(gameOver, get("mTimerLevelCleared"));
		waitFor(() -> d.stage().equals("GameOverStage"), 3000);
		d.go("tap 240 200", 1500);
		assertEquals("PlayStage", d.stage());
		// Retry starts again with a full clock of more than 55 s.
		assertTrue((Integer) get("timeLeft") > 55);
	}
}
