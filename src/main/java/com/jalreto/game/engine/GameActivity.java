/*
 * Runs the engine's screen and game loop on the main thread. The first creation in a process
 * builds the back buffer, loads the art pack and options, registers for settings changes, and has
 * the application add its stages before each stage's onInitialize runs. Every creation builds a
 * new GameView and the optional banner, then enters the first stage. The Handler re-posts the loop
 * runnable while running is true: each run ticks the StageManager and invalidates the view, whose
 * onDraw scales the buffer into TouchScreen.target.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;

/**
 * Hosts the game view and the banner, and runs the game loop while resumed: one tick is the
 * current stage's onAction then onRender into the back buffer, then the buffer is drawn to the
 * view.
 */
public class GameActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * The engine starts once per application, that is once per process.
	 */
	private static GameApplication initializedFor;
	/**
	 * Null when the application's onCreateAdBanner gives none; the view then fills the screen
	 * alone.
	 */
	AdLayout banner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * wasPaused stays false until the first pause, so the first resume after creation does not
	 * call onEnter a second time.
	 */
	private boolean running, wasPaused;

	private final Runnable loop = new Runnable() {
		public void run() {
			// A run that is already queued when the loop stops returns here and posts nothing
			// more.
			if (!running)
				return;
			StageManager.tick();
			Game.view.invalidate();
			// The delay counts from the end of a tick, so the real period is the tick's work plus
			// 1000 / rate: 33 ms at normal (30), 66 ms at slow (15).
			handler.postDelayed(this, 1000 / StageManager.rate.ticksPerSecond);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Game.activity = this;
		GameApplication app = (GameApplication) getApplication();
		Game.application = app;
		// The static field outlives the activity, so a recreated activity in the same process sees
		// the same application and skips the one-time setup.
		boolean initialized = initializedFor == app;
		if (!initialized) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			Game.createBuffer(metrics.widthPixels, metrics.heightPixels);
			Game.parameters = app.onCreateParameters();
			try {
				Game.loadPack();
			} catch (Exception e) {
				// A pack that cannot be read stops the start instead of running without art.
				throw new IllegalStateException("The art pack cannot be read", e);
			}
			Game.loadOptions();
			Game.checkFirstUse();
			// Cleared before the first GameView exists, so that view starts with no touch
			// listener.
			GameView.stageListener = null;
			// Only the activity doing the first setup is registered as the listener.
			PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(this);
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		Game.view = new GameView(this);
		root.addView(Game.view);
		banner = app.onCreateAdBanner();
		if (banner != null) {
			root.addView(banner.getView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		setContentView(root);

		// Stages are added and initialized only after setContentView, so onInitialize already
		// finds Game.view. reset empties the list first, so onEngineInitialize adds to an empty
		// list.
		if (!initialized) {
			initializedFor = app;
			StageManager.reset();
			app.onEngineInitialize();
			for (GameStage stage : StageManager.stages) {
				stage.onInitialize();
			}
		}
		// Runs at every creation and calls onLeave on any current stage first. firstStage is
		// 1-based, so the application must have added at least that many stages.
		StageManager.enter(StageManager.firstStage);
	}

	/**
	 * The Options screen writes the settings; the game follows each change.
	 */
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		Game.loadOptions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Game.activity = this;
		GameStage stage = StageManager.getCurrent();
		if (wasPaused && stage != null && stage.enterOnResume()) {
			stage.onEnter();
		}
		running = true;
		// Removing first leaves at most one loop runnable queued, whatever was posted before.
		handler.removeCallbacks(loop);
		handler.post(loop);
	}

	@Override
	protected void onPause() {
		running = false;
		wasPaused = true;
		handler.removeCallbacks(loop);
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK never reaches the default handling, so it does not finish the activity. Stages see
		// it through Keyboard as key 0 when it comes up.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		GameStage stage = StageManager.getCurrent();
		// D-pad keys move or click the focus only when the stage's focus list is active; otherwise
		// they go to the default handling.
		if (stage != null && stage._focus.isActive()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				stage._focus.move(-1);
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				stage._focus.move(1);
				return true;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				stage._focus.click();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every key-up is recorded, BACK included, before BACK is consumed.
		Keyboard.onKeyUp(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Android's Menu is wrapped once here. Subclasses override the MenuEx and MenuItemEx
		// overloads, whose false default shows no menu and handles no item.
		return onCreateOptionsMenu(new MenuEx(menu));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return onOptionsItemSelected(new MenuItemEx(item));
	}

	public boolean onCreateOptionsMenu(MenuEx menu) {
		return false;
	}

	public boolean onOptionsItemSelected(MenuItemEx item) {
		return false;
	}

	/**
	 * Draws the back buffer stretched to the view, or as large as it fits keeping its ratio.
	 */
	private static final class GameView extends View {
		/**
		 * A stage sets its touch listener once; the views of later activities keep it.
		 */
		private static OnTouchListener stageListener;

		GameView(Context context) {
			super(context);
			setFocusable(true);
			// The super call applies the listener a stage set on an earlier view without writing
			// the static field again.
			super.setOnTouchListener(stageListener);
		}

		@Override
		public void setOnTouchListener(OnTouchListener listener) {
			// Stored in the static field as well, so the next activity's GameView gets the same
			// listener.
			stageListener = listener;
			super.setOnTouchListener(listener);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The target is placed again before each draw, so it follows the view's size and any
			// change to the stretch option.
			placeBuffer();
			canvas.drawBitmap(Game.buffer, null, TouchScreen.target, Game.bitmapPaint());
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			placeBuffer();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Placed before the touch is mapped, so touch coordinates are converted with the same
			// rectangle the buffer was drawn in.
			placeBuffer();
			TouchScreen.onTouch(event);
			return true;
		}

		private void placeBuffer() {
			int vw = getWidth(), vh = getHeight();
			if (Game.opStretch) {
				TouchScreen.target.set(0, 0, vw, vh);
			} else {
				// For example, an 800 x 480 view and a 480 x 320 buffer give scale = min(1.667,
				// 1.5) = 1.5, so w = 720 and h = 480, and the target is (40, 0, 760, 480), centred
				// with bars at the sides.
				float scale = Math.min(vw / (float) Game.mBufferWidth, vh / (float) Game.mBufferHeight);
				int w = (int) (Game.mBufferWidth * scale), h = (int) (Game.mBufferHeight * scale);
				TouchScreen.target.set((vw - w) / 2, (vh - h) / 2, (vw + w) / 2, (vh + h) / 2);
			}
		}
	}
}
