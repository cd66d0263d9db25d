/*
 * Lists the levels of the chosen pack as a grid of pad buttons. Each button shows its level number
 * and, below it, a time star and a life star. setPack must be called before the stage is entered,
 * since onEnter and onRender index the global level list as getLevelCount()*pack + i. Tapping an
 * unlocked level hands its global index to StarsStage.
 */
package com.jalreto.game.ThunderBear.stages;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.PadButton;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.ThunderBear.levels.LevelRecord;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

import java.util.ArrayList;

public class LevelSelectStage extends GameStage {
	private static Bitmap bmBtn;
	private static Bitmap bmpLogo;
	private static Bitmap bmLock;
	private static Bitmap bmpFrame;
	private static ArrayList<PadButton> mButtons;
	/**
	 * Clicks are acted on only while this is true; onEnter sets it to false when App.isGoogleTV.
	 */
	public static boolean isReady;
	private static int pack;
	
	
	private Bitmap bmStarEmpty;
	private Bitmap bmStarFull;
	
	/**
	 * Grid in unscaled pixels: 6 buttons per row on a 65-pixel pitch, starting at (50,125).
	 */
	private static final int MARGIN_LEFT = 50, MARGIN_TOP= 125, LEVELS_LINE = 6; 

	@Override
	public void onInitialize() {
		bmBtn = Game.getBitmap(80);
		bmpLogo = Game.getBitmap(84);
		bmLock = Game.getBitmap(82);
		bmpFrame = Game.getBitmap(79);
		mButtons = new ArrayList<PadButton>();
		bmStarEmpty = Game.getBitmap(99);
		bmStarFull = Game.getBitmap(100);
	}

	@Override
	public void onEnter() {
		isReady = !App.isGoogleTV;
		mButtons.clear();
		if(App.isGoogleTV) { _focus.clear(); }
		int j = 0;
		for (int i = 0; i < App.getLevelCount(); i++) {
			// j is the row, advanced every LEVELS_LINE levels; the column offset subtracts j full
			// rows. For example, i=7 gives j=1, x=7*65-390+50=115 and y=190.
			if(i>0 && (i%LEVELS_LINE)==0) j++;
			mButtons.add(new PadButton(
					LayoutUtils.s((i * 65) - j*LEVELS_LINE*65 + MARGIN_LEFT),
					LayoutUtils.s((j * 65) + MARGIN_TOP),
							LayoutUtils.s(60),
							LayoutUtils.s(60), false,
					LevelRecord.hasLock(App.getLevelCount() * pack + i) ? ""
							: String.valueOf(i + 1), LevelRecord
							.hasLock(App.getLevelCount() * pack + i) ? bmLock
							: bmBtn, null, null, null, null, Color.BLACK));
			mButtons.get(i).setNinePatch(false);
			if(App.isGoogleTV) { _focus.addObject(mButtons.get(i)); }
		}
		if(App.isGoogleTV) { _focus.goFirst(); }
	}

	@Override
	public void onAction() {
		if (Keyboard.isUp(0)) {
			Game.setStage(App.GAME_MODE_PACK);
			GoogleAnalytics.track("classic");
		} else {
			for (int i = 0; i < App.getLevelCount(); i++) {
				PadButton pb = mButtons.get(i);
				pb.onAction();
				// Several buttons are checked in the same pass, and the lock check repeats the one
				// used when building the buttons.
				if (isReady
						&& (pb.onClick && !LevelRecord.hasLock(App
								.getLevelCount() * pack + i))) {
					App.sndMenu.play();
					StarsStage.setLevel(pack * App.getLevelCount() + i);
					Game.setStage(App.GAME_MODE_STARS);
				}
			}
		}

	}

	public static void setPack(int _pack) {
		pack = _pack;
	}

	@Override
	public void onRender() {
		FixedBackground.onRender();
		Game.drawBitmap(bmpFrame, LayoutUtils.s(40), LayoutUtils.s(90),
				LayoutUtils.s(400), LayoutUtils.s(180));
		Game.drawBitmap(bmpLogo, LayoutUtils.s(20), LayoutUtils.s(-10),
				LayoutUtils.s(210), LayoutUtils.s(140));
		Game.drawText(Game.getResString(R.string.res_choose_level),
				LayoutUtils.s(300), LayoutUtils.s(115),
				Label.getDefaultPaint());

		// Offsets that centre a lock-sized box in the 60-pixel cell; the stars are placed relative
		// to it.
		int cx = (LayoutUtils.s(60) - bmLock.getWidth()) >> 1;
		int cy = (LayoutUtils.s(60) - bmLock.getHeight()) >> 1;
		int j = 0;
		for (int i = 0; i < App.getLevelCount(); i++) {
			if(i>0 && (i%LEVELS_LINE)==0) j++;
			mButtons.get(i).onRender();

			// The time star sits 5 pixels in from the cell offset and the life star 25, both 45
			// down; their x and y repeat the grid formula from onEnter.
			Game.drawBitmap(
					App.stars.get(App.getLevelCount() * pack + i).time ? bmStarFull
							: bmStarEmpty, LayoutUtils.s(65) * i - j*LEVELS_LINE*LayoutUtils.s(65) + LayoutUtils.s(MARGIN_LEFT) + cx
							+ LayoutUtils.s(5), LayoutUtils.s(MARGIN_TOP) + LayoutUtils.s(65)*j + cy
							+ LayoutUtils.s(45), LayoutUtils.s(20),
					LayoutUtils.s(20));

			Game.drawBitmap(
					App.stars.get(App.getLevelCount() * pack + i).life ? bmStarFull
							: bmStarEmpty, LayoutUtils.s(65) * i - j*LEVELS_LINE*LayoutUtils.s(65) + LayoutUtils.s(MARGIN_LEFT) + cx
							+ LayoutUtils.s(25), LayoutUtils.s(MARGIN_TOP) + LayoutUtils.s(65)*j + cy
							+ LayoutUtils.s(45), LayoutUtils.s(20),
					LayoutUtils.s(20));

		}

	}

}
