/*
 * Game-over screen that shows the last score passed to setScore. Retry goes to the play stage, and
 * Quit or a release of key 0 goes to the menu. The buttons and bitmaps are static and built in
 * onInitialize. onEnter shows the banner and slows the frame rate, which onLeave restores.
 */
package com.jalreto.game.ThunderBear.stages;

import static com.jalreto.game.ThunderBear.LayoutUtils.s;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.ColorButton;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class GameOverStage extends GameStage {

	private static ColorButton btnRetry, btnQuit;
	/**
	 * Static, so setScore must be called before the stage renders; it is shown as the score label,
	 * " : ", then the number.
	 */
	private static int score;
	private static Bitmap bmpFrame, bmpLogo;


	@Override
	public void onInitialize() {
		btnRetry = new ColorButton(s(140), s(180), s(200), s(40), false, Game.getResString(R.string.res_retry), null, null, null, null, Color.BLACK, 0xFFF69314);
		btnQuit = new ColorButton(s(140), s(220), s(200), s(40), false, Game.getResString(R.string.res_quit), null, null, null, null, Color.BLACK, 0xFFF69314);
		// On Google TV the focus list holds Retry then Quit, and goFirst puts focus on Retry.
		if (App.isGoogleTV) {
			_focus.clear();
			_focus.addObject(btnRetry);
			_focus.addObject(btnQuit);
			_focus.goFirst();
		}
		bmpFrame = Game.getBitmap(79);
		bmpLogo = Game.getBitmap(84);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.showBanner();
		setRate(GameRate.slow);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		setRate(GameRate.normal);
	}

	public static void setScore(int _score) {
		score = _score;
	}

	@Override
	public void onAction() {
		// Releasing key 0 leaves for the menu and skips the buttons that frame.
		if (Keyboard.isUp(0)) {
			GoogleAnalytics.track("menu");
			Game.setStage(App.GAME_MODE_MENU);
		} else {
			btnRetry.onAction();
			btnQuit.onAction();

			// Retry is checked first, so if both buttons report a click only Retry acts. Play
			// starts a new run.
			if (btnRetry.onClick) {
				Game.setStage(App.GAME_MODE_PLAY);
			} else if (btnQuit.onClick) {
				GoogleAnalytics.track("menu");
				Game.setStage(App.GAME_MODE_MENU);

			}
		}
	}

	@Override
	public void onRender() {
		FixedBackground.onRender();
		App.GameDrawTextStroke(Game.getResString(R.string.res_score) + " : " + String.valueOf(score), Game.mBufferCW, s(170));

		Game.drawBitmap(bmpFrame, s(100), s(100), s(280), s(160));
		Game.drawBitmap(bmpLogo, s(140), s(-15), s(210), s(140));
		Game.drawText(Game.getResString(R.string.res_gameover), s(240), s(125), Label.getDefaultPaint());
		btnQuit.onRender();
		btnRetry.onRender();

	}

}
