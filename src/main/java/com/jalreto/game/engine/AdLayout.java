package com.jalreto.game.engine;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ad banner that the game activity holds at the bottom of the screen; showBanner and
 * hideBanner show and hide it.
 */
public class AdLayout {
	private View view;

	/**
	 * The banner's content; by default an empty frame.
	 */
	protected View onCreateView(Activity activity) {
		return new FrameLayout(activity);
	}

	View getView(Activity activity) {
		view = onCreateView(activity);
		view.setVisibility(View.GONE);
		return view;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void setVisibility(final int visibility) {
		view.post(new Runnable() {
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}
}
