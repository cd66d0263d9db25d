/*
 * Shows the app's icon centred on a dark blue-grey background for one second. It then starts the
 * activity given to the constructor and finishes, so BACK from that activity does not return here.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows the app's icon on a dark screen for a moment, then starts the game's activity and
 * finishes.
 */
public class SplashActivity extends Activity {
	private static final int DELAY = 1000;
	private final Class<? extends Activity> next;

	/**
	 * Android creates an activity through its no-argument constructor, so a subclass must pass
	 * next from a no-argument constructor of its own.
	 */
	public SplashActivity(Class<? extends Activity> next) {
		this.next = next;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView splash = new ImageView(this);
		splash.setBackgroundColor(Color.rgb(30, 30, 60));
		splash.setImageResource(getApplicationInfo().icon);
		splash.setScaleType(ImageView.ScaleType.CENTER);
		setContentView(splash);
		// Posted on the main looper, so it runs DELAY ms after onCreate. finish removes the splash
		// from the back stack.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, next));
				finish();
			}
		}, DELAY);
	}
}
