/*
 * Simulates a 480 x 320 landscape device for Robolectric tests. It keeps its own activity stack:
 * follow builds the activities that the current ones started, sends intents with no component to
 * external, and removes finished ones while handing their results down. step reads a short command
 * language for touches, keys, tilts, menu items, waits and screenshots. waitMs advances the main
 * looper together with real time.
 */
package com.jalreto.game.ThunderBear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.jalreto.game.engine.Game;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The host's part of a launch: a 480 x 320 landscape device that starts the launcher activity as
 * Android does, follows the activities it starts and finishes, and takes the user's steps.
 */
public class Device {
	/**
	 * The last controller in stack is the top activity. external holds started intents with no
	 * component, such as links and store pages.
	 */
	public final Application app = RuntimeEnvironment.getApplication();
	public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final ArrayList<Intent> external = new ArrayList<>();
	private Dialog lastDialog;
	private Sensor orientation;

	/**
	 * A device on which the game starts as a new process would: its level records are read anew
	 * from the app's files.
	 */
	public Device(boolean tv) throws ReflectiveOperationException {
		// Clears the static records field by reflection so the next start reads the level records
		// again.
		java.lang.reflect.Field records = com.jalreto.game.ThunderBear.levels.LevelRecord.class.getDeclaredField("records");
		records.setAccessible(true);
		records.set(null, null);
		// At mdpi a dp is a pixel, so the window is the 480 x 320 that touch and screen assume.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land-mdpi");
		// A registered orientation sensor lets the game find one, and gives tilt a sensor to send
		// readings from.
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(orientation);
		// The leanback feature is set before running the application's onCreate again, so that run
		// sees a TV.
		if (tv) {
			shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
			app.onCreate();
		}
	}

	public void launch() {
		// setup creates, starts and resumes MainActivity; follow then builds whatever it started.
		stack.add(Robolectric.buildActivity(MainActivity.class).setup());
		follow();
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	public com.jalreto.game.engine.GameActivity game() {
		for (ActivityController<? extends Activity> c : stack)
			if (c.get() instanceof com.jalreto.game.engine.GameActivity)
				return (com.jalreto.game.engine.GameActivity) c.get();
		return null;
	}

	/**
	 * Runs one step of the start's language; returns what it printed.
	 */
	public String step(String step) throws Exception {
		// "tap 100 200" splits into ["tap", "100", "200"] and sends a down and an up at (100, 200)
		// with no time between them, so the game sees both in one tick.
		String[] w = step.trim().split("\\s+");
		switch (w[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, w);
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "down":
			touch(MotionEvent.ACTION_DOWN, w);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, w);
			break;
		case "key":
			key(w[1]);
			break;
		case "tilt":
			tilt(Float.parseFloat(w[1]));
			break;
		case "menu":
			// Picks the top activity's options item by its item id.
			shadowOf(top()).clickMenuItem(Integer.parseInt(w[1]));
			break;
		case "wait":
			// A wait returns what waitMs reported; every other step returns what follow reports.
			return waitMs(Long.parseLong(w[1]));
		case "shot":
			shot(new File("target/screens/" + w[1] + ".png"));
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + step);
		}
		return follow();
	}

	/**
	 * A step, then that long a wait.
	 */
	public void go(String step, long ms) throws Exception {
		step(step);
		waitMs(ms);
	}

	/**
	 * A countdown left running would write into the next test's time.
	 */
	public static void stopCountdown() {
		// Cancels the play stage's timer only when a play stage is current.
		if (Game.getCurrentStage() instanceof com.jalreto.game.ThunderBear.stages.PlayStage)
			((com.jalreto.game.ThunderBear.stages.PlayStage) Game.getCurrentStage()).mTimer.cancel();
	}

	/**
	 * A finger on the screen: while an Android dialog shows, its window is on top and takes it, at
	 * the place where screen() draws the dialog.
	 */
	private void touch(int action, String[] w) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0);
		View d = dialogView();
		if (d != null) {
			// Moves the screen point into the centred dialog: a 300 x 200 dialog moves it by (-90,
			// -60), so (240, 160) becomes (150, 100).
			e.offsetLocation(-(480 - d.getWidth()) / 2f, -(320 - d.getHeight()) / 2f);
			lastDialog.dispatchTouchEvent(e);
		} else {
			top().dispatchTouchEvent(e);
		}
		e.recycle();
	}

	private void key(String name) throws InterruptedException {
		int code;
		switch (name) {
		case "back": code = KeyEvent.KEYCODE_BACK; break;
		case "menu": code = KeyEvent.KEYCODE_MENU; break;
		case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; break;
		case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; break;
		case "up": code = KeyEvent.KEYCODE_DPAD_UP; break;
		case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; break;
		case "center": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
		case "space": code = KeyEvent.KEYCODE_SPACE; break;
		default: throw new IllegalArgumentException("unknown key: " + name);
		}
		// The target is chosen once, so the up goes where the down went even if the dialog closes
		// in between.
		boolean toDialog = lastDialog != null && lastDialog.isShowing();
		Activity target = top();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		if (toDialog)
			lastDialog.dispatchKeyEvent(down);
		else
			target.dispatchKeyEvent(down);
		// A key is held for a moment, as a finger does.
		waitMs(100);
		KeyEvent up = KeyEvent.changeAction(down, KeyEvent.ACTION_UP);
		if (toDialog)
			lastDialog.dispatchKeyEvent(up);
		else
			target.dispatchKeyEvent(up);
	}

	/**
	 * An orientation sensor reading: the pitch in degrees.
	 */
	private void tilt(float degrees) {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Values are azimuth, pitch and roll, so only the pitch is set.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setValues(new float[] { 0, degrees, 0 }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	/**
	 * Advances the main looper and real time together, so the game's Timer tasks run too.
	 */
	public String waitMs(long ms) throws InterruptedException {
		StringBuilder said = new StringBuilder();
		// Goes in 10 ms slices and rounds up: 25 ms runs 3 slices, 30 ms. The sleep lets Timer
		// threads run in real time, and follow after each slice catches activities started
		// meanwhile.
		for (long done = 0; done < ms; done += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			said.append(follow());
		}
		return said.toString();
	}

	/**
	 * What the screen shows, a dialog over it included.
	 */
	public Bitmap screen() {
		// Runs pending posts so the drawing shows the latest state.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = top().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		decor.draw(canvas);
		View d = dialogView();
		if (d != null) {
			// Draws the dialog centred, at the same offset touch uses.
			canvas.translate((480 - d.getWidth()) / 2f, (320 - d.getHeight()) / 2f);
			d.draw(canvas);
		}
		return bmp;
	}

	/**
	 * The showing dialog's window, laid out at its size on the screen; null when none shows.
	 */
	private View dialogView() {
		if (lastDialog == null || !lastDialog.isShowing())
			return null;
		View d = lastDialog.getWindow().getDecorView();
		// Lays out a dialog that has no size yet, at most 440 x 300, so its size and centring are
		// known.
		if (d.getWidth() == 0) {
			d.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
			d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
		}
		return d;
	}

	public void shot(File file) throws IOException {
		// Creates the folders, so a shot needs no existing target/screens directory.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Starts what the top activity started and drops what finished; returns what happened.
	 */
	public String follow() {
		StringBuilder said = new StringBuilder();
		shadowOf(Looper.getMainLooper()).idle();
		// The loop reads stack.size() at each pass, so an activity added here is checked in the
		// same call for what it started.
		for (int i = 0; i < stack.size(); i++) {
			Activity a = stack.get(i).get();
			Intent started;
			while ((started = shadowOf(a).getNextStartedActivity()) != null) {
				said.append(" started ").append(describe(started));
				if (started.getComponent() != null) {
					// The current top is paused and stopped before the new activity is built on
					// top of it.
					stack.get(stack.size() - 1).pause().stop();
					try {
						@SuppressWarnings("unchecked")
						Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
						stack.add(Robolectric.buildActivity(c, started).setup());
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				} else {
					external.add(started);
				}
			}
		}
		// Walks downward, so removing an entry does not move any entry not yet visited. Only the
		// top needs pausing; the ones under it are already stopped.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				said.append(" finished ").append(c.get().getClass().getSimpleName());
				if (wasTop)
					c.pause();
				c.stop().destroy();
				stack.remove(i);
				if (wasTop && !stack.isEmpty()) {
					ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
					// The finished activity's result goes to the one under it, which restarts and
					// resumes as the new top.
					shadowOf(under.get()).receiveResult(c.getIntent(), shadowOf(c.get()).getResultCode(),
							shadowOf(c.get()).getResultIntent());
					under.restart().resume();
				}
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog is reported once, when it first shows. lastDialog keeps it for key and touch
		// steps.
		if (d != null && d != lastDialog && d.isShowing()) {
			lastDialog = d;
			said.append(" dialog ").append(d.getClass().getSimpleName());
		}
		// Runs what the lifecycle changes above posted.
		shadowOf(Looper.getMainLooper()).idle();
		return said.toString();
	}

	private static String describe(Intent i) {
		// A component shows by class name; an implicit intent shows by its action and data.
		return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
	}

	public String stage() {
		return Game.getCurrentStage() == null ? "-" : Game.getCurrentStage().getClass().getSimpleName();
	}

	/**
	 * Copies a tree of files recursively, replacing files that already exist; a source that does
	 * not exist is skipped.
	 */
	public static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles())
				copy(f, new File(to, f.getName()));
		} else if (from.exists()) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
