/*
 * Shows the result after a level is cleared. The caller first stores the next level's global
 * index, plus the life left and the time left, via the static setters. onEnter builds the
 * "pack-level" title and unlocks a pack achievement from the level index. It then merges the newly
 * earned time and life stars with the stored ones and saves them. Next plays the stored level;
 * Retry plays the one before it.
 */
package com.jalreto.game.ThunderBear.stages;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.ColorButton;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.ThunderBear.Star;
import com.jalreto.game.ThunderBear.StarsManager;
import com.jalreto.game.ThunderBear.ads.AchievementsManager;
import com.jalreto.game.ThunderBear.levels.LevelManager;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public class NextStage extends GameStage {

	private static ColorButton btnRetry;
	private static ColorButton btnNext;
	private static Bitmap bmpFrame;
	private static Bitmap bmpLogo;

	private String clearedText;
	/**
	 * Global index of the level after the one just cleared.
	 */
	private static int level;

	private boolean lifeStar;
	private boolean timeStar;
	private static int life;
	private static int time;

	private Bitmap bmStarEmpty;
	private Bitmap bmStarFull;

	@Override
	public void onAction() {

		if (Keyboard.isUp(0)) {
			Game.setStage(App.GAME_MODE_MENU);
		} else {
			btnRetry.onAction();
			btnNext.onAction();

			if (btnRetry.onClick) {
				// level-1 is the level just cleared, so Retry replays it.
				GoogleAnalytics.track("level/"+(level-1));
				PlayStage.setLevel(level - 1);
				Game.setStage(App.GAME_MODE_PLAY);
			} else if (btnNext.onClick) {
				GoogleAnalytics.track("level/"+(level));
				PlayStage.setLevel(level);
				Game.setStage(App.GAME_MODE_PLAY);
			}
		}

	}

	/**
	 * Must be called before the stage is entered, since onEnter indexes App.stars and the level
	 * packs with level-1.
	 */
	public static void setLevel(int l) {
		level = l;
	}

	public static void setLife(int l) {
		life = l;
	}

	public static void setTime(int l) {
		time = l;
	}

	@Override
	public void onInitialize() {
		btnNext = new ColorButton(LayoutUtils.s(140), LayoutUtils.s(180),
				LayoutUtils.s(200), LayoutUtils.s(40), false,
				Game.getResString(R.string.res_next), null, null, null, null,
				Color.BLACK, 0xFFF69314);
		btnRetry = new ColorButton(LayoutUtils.s(140), LayoutUtils.s(220),
				LayoutUtils.s(200), LayoutUtils.s(40), false,
				Game.getResString(R.string.res_retry), null, null, null, null,
				Color.BLACK, 0xFFF69314);
		// The buttons are created once here, so the focus list is filled only at initialisation.
		if (App.isGoogleTV) {
			_focus.clear();
			_focus.addObject(btnNext);
			_focus.addObject(btnRetry);
			_focus.goFirst();
		}
		bmpFrame = Game.getBitmap(79);
		bmpLogo = Game.getBitmap(84);
		bmStarEmpty = Game.getBitmap(99);
		bmStarFull = Game.getBitmap(100);
	}

	@Override
	public void onRender() {
		FixedBackground.onRender();
		Game.drawBitmap(bmpFrame, LayoutUtils.s(100), LayoutUtils.s(100),
				LayoutUtils.s(280), LayoutUtils.s(160));
		Game.drawBitmap(bmpLogo, LayoutUtils.s(140), LayoutUtils.s(-15),
				LayoutUtils.s(210), LayoutUtils.s(140));
		Game.drawText(clearedText, LayoutUtils.s(240), LayoutUtils.s(125),
				Label.getDefaultPaint());
		Game.drawText(Game.getResString(R.string.res_time), LayoutUtils.s(150),
				LayoutUtils.s(170), Label.getDefaultPaint());
		Game.drawBitmap(timeStar ? bmStarFull : bmStarEmpty,
				LayoutUtils.s(210), LayoutUtils.s(145), LayoutUtils.s(30),
				LayoutUtils.s(30));
		Game.drawText(Game.getResString(R.string.res_life), LayoutUtils.s(280),
				LayoutUtils.s(170), Label.getDefaultPaint());
		Game.drawBitmap(lifeStar ? bmStarFull : bmStarEmpty,
				LayoutUtils.s(330), LayoutUtils.s(145), LayoutUtils.s(30),
				LayoutUtils.s(30));
		btnNext.onRender();
		btnRetry.onRender();
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// level is the index of the next level; the cleared one is level - 1
		clearedText = Game		
				.getResString(R.string.res_level_cleared).replace(
						"%1$s",
						String.valueOf((level - 1)
								/ App.getLevelCount()
								+ 1)
								+ "-"
								+ String.valueOf((level - 1 - ((level - 1) / App
										.getLevelCount()) * App.getLevelCount()) + 1));
		
		App.showBanner();
		// Case k matches any level from k*count to (k+1)*count-1. So PACK1 first fires when the
		// last level of the first pack is cleared, and it is called again for most levels of the
		// second pack.
		switch(level / App
				.getLevelCount())
		{
		case 1:
			AchievementsManager.unlockAchievement(AchievementsManager.PACK1);
			break;
		case 2:
			AchievementsManager.unlockAchievement(AchievementsManager.PACK2);
			break;
		case 3:
			AchievementsManager.unlockAchievement(AchievementsManager.PACK3);
			break;
		case 4:			
			AchievementsManager.unlockAchievement(AchievementsManager.PACK4);
			break;
		}
		setRate(GameRate.slow);


		// Stars already earned are kept; the checks below can only turn them on.
		timeStar = App.stars.get(level - 1).time;
		lifeStar = App.stars.get(level - 1).life;
		// Any time greater than zero earns the time star.
		if (!timeStar && time > 0) {
			timeStar = true;
		}
		// The life star needs at least the life value stored for this level in
		// LevelManager.mLevelsPack.
		if (!lifeStar && life >= LevelManager.mLevelsPack[level - 1].life) {
			lifeStar = true;
		}
		
		
		GoogleAnalytics.track("stars/"+level+"/time/"+(timeStar ? 1 : 0));
		GoogleAnalytics.track("stars/"+level+"/life/"+(lifeStar ? 1 : 0));

		// The merged stars replace this level's entry and are saved, so LevelSelectStage shows
		// them on its next render.
		App.stars.set(level - 1, new Star(lifeStar, timeStar));
		StarsManager.save();
	}

	@Override
	public void onLeave() {
		super.onLeave();
		setRate(GameRate.normal);
	}

}
