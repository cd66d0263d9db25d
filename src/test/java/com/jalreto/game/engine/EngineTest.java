/*
 * Robolectric tests that pin the engine's per-tick rules: pooling in GameArray, clicks on Button
 * and Dialog, touch and key state advanced by update, screen-to-buffer mapping, padded numbers and
 * stream round trips. Touch and key state is static, so each test feeds events, then calls update
 * to start the next tick, and only then calls onAction to read the result.
 */
package com.jalreto.game.engine;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The engine rules that play rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Obj counts onAction and onReset calls so a test can see which pooled objects the array ran
	 * or reset.
	 */
	static class Obj extends GameObject {
		int actions, resets;

		public void onAction() {
			actions++;
		}

		public void onRender() {
		}

		public void onReset() {
			resets++;
		}
	}

	/**
	 * Capacity is a starting size only: pool(2) later holds three objects.
	 */
	static GameArray<Obj> pool(int capacity) {
		return new GameArray<Obj>(capacity) {
			public Obj createObject() {
				return new Obj();
			}

			public Obj[] createArray(int size) {
				return new Obj[size];
			}
		};
	}

	@Before
	public void buffer() {
		Game.mBufferWidth = 480;
		Game.mBufferHeight = 320;
		Game.mBufferCW = 240;
		Game.mBufferCH = 160;
		TouchScreen.target.set(0, 0, 480, 320);
		// Two ticks before every test so that no touch left over from an earlier test still
		// counts.
		TouchScreen.update();
		TouchScreen.update();
	}

	/** A finger event at screen x, y, then the next tick. */
	static void touch(int action, float x, float y, boolean tick) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		TouchScreen.onTouch(e);
		e.recycle();
		// With tick false, tap sends both down and up within one tick.
		if (tick)
			TouchScreen.update();
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y, false);
		touch(MotionEvent.ACTION_UP, x, y, true);
	}

	@Test
	public void gameArrayPoolsDropsHiddenObjectsAtActionAndReusesThem() {
		GameArray<Obj> a = pool(2);
		Obj o1 = a.allocate(), o2 = a.allocate(), o3 = a.allocate();
		assertEquals(3, a.total);
		assertTrue(o3.enabled && o3.resets == 1);
		// Hiding keeps the slot until the next onAction compacts the array: o3 moves from index 2
		// to 1, and the hidden o2 is not run.
		o2.hide();
		assertEquals(3, a.total);
		assertSame(o2, a.array[1]);
		a.onAction();
		assertEquals(2, a.total);
		assertSame(o1, a.array[0]);
		assertSame(o3, a.array[1]);
		assertEquals(0, o2.actions);
		assertEquals(1, o3.actions);
		// Allocation reuses the dropped o2 before making a new object, and resets it a second
		// time.
		Obj again = a.allocate();
		assertSame(o2, again);
		assertTrue(again.enabled && again.resets == 2);
		// clear disables every object but keeps it, so the next allocate returns o1.
		a.clear();
		assertEquals(0, a.total);
		assertFalse(o1.enabled);
		assertSame(o1, a.allocate());
		assertTrue(o1.enabled);
	}

	@Test
	public void gameArrayKeepsWhatATimerThreadAllocatesDuringAction() throws Exception {
		GameArray<Obj> a = pool(4);
		// While this thread allocates, the main thread keeps calling onAction, and none of the
		// 20000 objects may be lost.
		Thread timer = new Thread(() -> {
			for (int i = 0; i < 20000; i++) {
				a.allocate();
				Thread.yield();
			}
		});
		timer.start();
		while (timer.isAlive())
			a.onAction();
		// One more pass picks up whatever was allocated during the loop's last pass.
		a.onAction();
		assertEquals(20000, a.total);
	}

	@Test
	public void dialogGivesTheClickedButtonAndCloses() {
		Dialog dialog = new Dialog("?", "Yes", "No", true, null, null, null);
		assertFalse(dialog.enabled);
		// Before show, a tap on Yes (170,195) does nothing; after it, 240,120 misses both buttons,
		// Yes gives 1 and No (310,195) gives 2.
		tap(170, 195);
		dialog.onAction();
		assertEquals(0, dialog.getResult());
		dialog.show();
		tap(240, 120);
		dialog.onAction();
		assertEquals(0, dialog.getResult());
		assertTrue(dialog.enabled);
		tap(170, 195);
		dialog.onAction();
		assertEquals(1, dialog.getResult());
		assertFalse(dialog.enabled);
		dialog.show();
		assertEquals(0, dialog.getResult());
		tap(310, 195);
		dialog.onAction();
		assertEquals(2, dialog.getResult());
	}

	@Test
	public void buttonClicksForOneTickWhenReleasedOnIt() {
		// The box spans x 100 to 149 and y 100 to 139: a tap at 149,139 clicks and one at 150,120
		// does not.
		Button b = new Button(100, 100, 50, 40, true, "", null, null, null, null);
		touch(MotionEvent.ACTION_DOWN, 120, 120, true);
		b.onAction();
		// Holding down marks the button pressed, but it clicks only on release over it.
		assertTrue(b.pressed && TouchScreen.eventDown);
		assertFalse(b.onClick);
		touch(MotionEvent.ACTION_UP, 120, 120, true);
		b.onAction();
		assertTrue(b.onClick);
		assertFalse(b.pressed || TouchScreen.eventDown);
		TouchScreen.update();
		b.onAction();
		assertFalse(b.onClick);
		// Pressing on the button and releasing at 300 gives no click.
		touch(MotionEvent.ACTION_DOWN, 120, 120, true);
		touch(MotionEvent.ACTION_UP, 300, 120, true);
		b.onAction();
		assertFalse(b.onClick);
		tap(149, 139);
		b.onAction();
		assertTrue(b.onClick);
		assertTrue(TouchScreen.touch(100, 100, 150, 140));
		tap(150, 120);
		b.onAction();
		assertFalse(b.onClick);
		assertFalse(TouchScreen.touch(100, 100, 150, 140));
		// focusClick clicks without a touch, for one onAction.
		b.focusClick = true;
		b.onAction();
		assertTrue(b.onClick);
		b.onAction();
		assertFalse(b.onClick);
	}

	@Test
	public void screenPixelsMapToTheBufferWhereverItIsDrawn() {
		// The 480x320 buffer drawn at 80,10 on 960x640 is scaled by 2: (560-80)/2 = 240 and
		// (330-10)/2 = 160; 81,11 lands on buffer pixel 0,0.
		TouchScreen.target.set(80, 10, 1040, 650);
		assertEquals(240, TouchScreen.ScreenToBufferX(560));
		assertEquals(160, TouchScreen.ScreenToBufferY(330));
		tap(81, 11);
		assertTrue(TouchScreen.touch(0, 0, 1, 1));
	}

	@Test
	public void keyIsUpForTheOneTickAfterItsRelease() {
		// Releases show only after update and last one tick; here isUp(0) turns true while
		// isUp(BACK) stays false.
		Keyboard.onKeyUp(KeyEvent.KEYCODE_BACK);
		Keyboard.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(Keyboard.isUp(0));
		Keyboard.update();
		assertTrue(Keyboard.isUp(0));
		assertTrue(Keyboard.isUp(KeyEvent.KEYCODE_DPAD_LEFT));
		assertFalse(Keyboard.isUp(KeyEvent.KEYCODE_BACK));
		Keyboard.update();
		assertFalse(Keyboard.isUp(0));
	}

	@Test
	public void bufferedIntPadsToItsDigitsAfterThePrefix() {
		// The second argument pads to 2 digits; 120 is longer and shows whole.
		BufferedInt time = new BufferedInt("", 2), score = new BufferedInt("Score : ");
		assertEquals("00", time.toString());
		time.setValue(7);
		assertEquals("07", time.toString());
		time.setValue(120);
		assertEquals("120", time.toString());
		score.setValue(42);
		assertEquals("Score : 42", score.toString());
	}

	@Test
	public void streamsReadBackWhatTheyWroteAndFailPastTheEnd() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamEx out = new OutputStreamEx(bytes);
		out.writeBoolean(true);
		out.writeInt(-2);
		out.writeBoolean(false);
		out.writeInt(0x12345678);
		out.close();
		InputStreamEx in = new InputStreamEx(new ByteArrayInputStream(bytes.toByteArray()));
		assertTrue(in.readBoolean());
		assertEquals(-2, in.readInt());
		assertFalse(in.readBoolean());
		assertEquals(0x12345678, in.readInt());
		// Four values were written, so a fifth readInt must throw IOException.
		try {
			in.readInt();
			fail("read past the end");
		} catch (IOException expected) {
		}
		in.close();
	}
}
