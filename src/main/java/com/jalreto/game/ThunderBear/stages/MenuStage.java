/*
 * Shows the main menu. On each entry the frame and logo slide right and the play and other-apps
 * buttons slide in from the right edge. While the menu is shown, the game rate is set to slow and
 * restored on leave. Back quits the game. The buttons lead to pack selection, an activity listing
 * more games, or a help video.
 */
package com.jalreto.game.ThunderBear.stages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.ColorButton;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.PadImageButton;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.AppOfDayButton;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public final class MenuStage extends GameStage {

	private static AppOfDayButton btnAppOfTheDay;
	private static PadImageButton btnHelp;
	private static ColorButton btnOther;
	/**
	 * Slide-in progress from 0 to 1, reset on each entry.
	 */
	private float frame;
	private static ColorButton btnPlay;
	private int xframe;
	private int xlogo;
	private static Bitmap bmpFrame;
	private static Bitmap bmpLogo;

	@Override
	public void onInitialize() {
		FixedBackground.onInitialize(4);
		bmpLogo = Game.getBitmap(83);
		bmpFrame = Game.getBitmap(79);
		btnAppOfTheDay = new AppOfDayButton(Game.mBufferWidth
				- LayoutUtils.s(74), LayoutUtils.s(20), LayoutUtils.s(54),
				LayoutUtils.s(54));
		btnHelp = new PadImageButton(LayoutUtils.s(30), LayoutUtils.s(20),
				LayoutUtils.s(48), LayoutUtils.s(48), null, Game.getBitmap(78));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		App.showBanner();
		setRate(GameRate.slow);
		// The buttons are recreated off-screen on each entry; doAnimation then moves them into
		// place, and the focus list is refilled with these new instances.
		btnPlay = new ColorButton(LayoutUtils.s(-200), LayoutUtils.s(0),
				LayoutUtils.s(200), LayoutUtils.s(40), false,
				Game.getResString(R.string.res_start), null, null, null, null,
				Color.BLACK, 0xFFF69314);
		btnOther = new ColorButton(LayoutUtils.s(-200), LayoutUtils.s(0),
				LayoutUtils.s(200), LayoutUtils.s(40), false,
				Game.getResString(R.string.res_otherapps), null, null, null,
				null, Color.BLACK, 0xFFF69314);
		frame = 0;
		// Starting positions that onRender uses only if it runs before the first doAnimation,
		// which resets them from frame.
		xframe = 30;
		xlogo = 30;
		if (App.isGoogleTV) {
			_focus.clear();
			_focus.addObject(btnPlay);
			_focus.addObject(btnOther);
			_focus.addObject(btnHelp);
			_focus.addObject(btnAppOfTheDay);
			_focus.goFirst();
		}
	}

	@Override
	public void onLeave() {
		super.onLeave();
		setRate(GameRate.normal);
	}

	@Override
	public void onAction() {
		// The animation advances in onAction, so the slide moves at the game rate, which onEnter
		// set to slow.
		doAnimation();

		if (Keyboard.isUp(0)) {
			Game.Quit();
		} else {
			btnPlay.onAction();
			btnOther.onAction();
			btnAppOfTheDay.onAction();
			btnHelp.onAction();
			if (btnPlay.onClick) {
				GoogleAnalytics.track("play");
				Game.setStage(App.GAME_MODE_SELECT);
			} else if (btnOther.onClick) {
				GoogleAnalytics.track("othergames");
				Intent moreGames = new Intent(Game.getContext(),
						MMUSIAMoreGamesActivity.class);
				Game.getContext().startActivityForResult(moreGames, 0);
			} else if (btnHelp.onClick()) {
				GoogleAnalytics.track("help");
				// startActivity throws when no app can view the link; the catch keeps the menu
				// running in that case.
				try {
					Intent vidIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(App.isGoogleTV ? "http://www.youtube.com/watch?v=y3tZpQQ_hd8" : "http://www.youtube.com/watch?v=bixzPHX4n9E"));
					Game.getContext().startActivity(vidIntent);
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public void onRender() {
		FixedBackground.onRender();
		Game.drawBitmap(bmpFrame, LayoutUtils.s(xframe),
				LayoutUtils.s(100), LayoutUtils.s(280), LayoutUtils.s(160));
		Game.drawBitmap(bmpLogo, LayoutUtils.s(xlogo),
				-LayoutUtils.s(5), LayoutUtils.s(240),
				LayoutUtils.s(160));
		btnPlay.onRender();
		btnOther.onRender();
		btnAppOfTheDay.onRender();
		btnHelp.onRender();
	}

	private void doAnimation() {
		// Reaches 1 after about ten actions and is clamped there, leaving everything at its final
		// position.
		frame += 0.1f;
		if (frame > 1f)
			frame = 1f;
		// For example, frame=0.5 gives xframe=50 and xlogo=62.
		xframe = (int) (frame * 100f);
		xlogo = (int) (frame * 125f);
		// Both buttons move from the buffer's right edge to x=s(140), eased by lerpAccelerate;
		// they differ only in their y.
		btnPlay.moveTo(MathUtils.lerpAccelerate(Game.mBufferWidth,
				LayoutUtils.s(140), frame), LayoutUtils.s(140));
		btnOther.moveTo(MathUtils.lerpAccelerate(Game.mBufferWidth,
				LayoutUtils.s(140), frame), LayoutUtils.s(180));
	}

}
