/*
 * Application object for the game: when the engine initializes it registers ten stages, opens on
 * the menu stage, builds shared paints and the menu sound, and loads the saved stars. Static
 * fields carry state that other classes read: the screen scale multiplier, the paints, the
 * handler, the TV flag and the stars list. onCreate sets the handler and the TV flag, and the ad
 * banner type depends on tablet size.
 */
package com.jalreto.game.ThunderBear;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.jalreto.game.ThunderBear.stages.EndGameStage;
import com.jalreto.game.ThunderBear.stages.EndPackStage;
import com.jalreto.game.ThunderBear.stages.GameOverStage;
import com.jalreto.game.ThunderBear.stages.LevelPackSelectStage;
import com.jalreto.game.ThunderBear.stages.LevelSelectStage;
import com.jalreto.game.ThunderBear.stages.MenuStage;
import com.jalreto.game.ThunderBear.stages.NextStage;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.ThunderBear.stages.SelectStage;
import com.jalreto.game.ThunderBear.stages.StarsStage;
import com.jalreto.game.engine.AdLayout;
import com.jalreto.game.engine.AdLayoutAdsKit;
import com.jalreto.game.engine.AdProvider;
import com.jalreto.game.engine.AdType;
import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameApplication;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.Sound;

import java.util.ArrayList;

public class App extends GameApplication {

	public static final int FLOOR = 30;

	public static final int GAME_MODE_MENU = 1;
	public static final int GAME_MODE_SELECT = 2;
	public static final int GAME_MODE_PLAY = 3;
	public static final int GAME_MODE_OVER = 4;
	public static final int GAME_MODE_LEVEL = 5;
	public static final int GAME_MODE_PACK = 6;
	public static final int GAME_MODE_NEXT = 7;
	public static final int GAME_MODE_END = 8;
	public static final int GAME_MODE_PACK_END = 9;
	public static final int GAME_MODE_STARS = 10;

	public static boolean showControlButtons;
	public static boolean askedControls;
	public static Paint defaultPaint;
	private static Paint headPaint;
	private static Paint headPaintStroke;
	public static Paint titlePaint;
	public static Handler handler;
	public static Sound sndMenu;
	public static float multiplier;

	public static boolean isGoogleTV;

	public static ArrayList<Star> stars;

	@Override
	public void onEngineInitialize() {
		// The scale is relative to a 480-wide buffer, so a 960-wide buffer gives 2.0, and the text
		// size set below becomes 18 × 2.0 = 36.
		multiplier = Game.mBufferWidth / 480f;
		super.onEngineInitialize();
		// Stages are added in the same order as the GAME_MODE constants 1 to 10.
		addStage(new MenuStage());
		addStage(new SelectStage());
		addStage(new PlayStage());
		addStage(new GameOverStage());
		addStage(new LevelSelectStage());
		addStage(new LevelPackSelectStage());
		addStage(new NextStage());
		addStage(new EndGameStage());
		addStage(new EndPackStage());
		addStage(new StarsStage());

		setFirstStage(GAME_MODE_MENU);

		defaultPaint = new Paint();
		defaultPaint.setAntiAlias(Game.getAliasing());
		defaultPaint.setFilterBitmap(Game.getAliasing());

		// The size is set on the label default paint before titlePaint and the heading paints are
		// taken from it, so they can start from the scaled size.
		Label.getDefaultPaint().setTextSize(18.0f * multiplier);
		titlePaint = Label.getDefaultPaint();
		titlePaint.setColor(Color.parseColor("#311800"));

		headPaintStroke = Label.getDefaultPaint();
		headPaintStroke.setStyle(Paint.Style.STROKE);
		headPaintStroke.setStrokeWidth(2);
		headPaintStroke.setColor(Color.BLACK);
		// The stroke and fill paints are both center-aligned so that the outline and the fill
		// overlap exactly at the same x.
		headPaintStroke.setTextAlign(Paint.Align.CENTER);

		headPaint = Label.getDefaultPaint();
		headPaint.setStyle(Paint.Style.FILL);
		headPaint.setColor(Color.WHITE);
		headPaint.setTextAlign(Paint.Align.CENTER);

		sndMenu = Game.getSound(110);

		// On non-TV devices both control flags are reset to false on every engine start; on TV
		// they keep whatever values they already hold.
		if (!isGoogleTV) {
			showControlButtons = false;
			askedControls = false;
		}

		// Builds the 48-entry stars list (12 levels × 4 packs) and replaces it with the saved list
		// if one exists.
		StarsManager.init(this);
	}

	public static int getLevelCount() {
		return 12;
	}

	public static int getPackCount() {
		return 4;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		if (Game.getAndroidSDKVersion() > 4) {
			isGoogleTV = FeatureWrapper.isGoogleTV(this);
		} else {
			isGoogleTV = false;
		}
	}

	/**
	 * The black outline is drawn first and the white fill second, so the fill sits on top of the
	 * outline.
	 */
	public static void GameDrawTextStroke(String text, int x, int y) {
		Game.drawText(text, x, y, headPaintStroke);
		Game.drawText(text, x, y, headPaint);
	}

	@Override
	public AppParameters onCreateParameters() {
		return new AppParams();
	}

	@Override
	public AdLayout onCreateAdBanner() {
		// Big tablets and tablets both get a smart banner; every other device gets a standard
		// banner.
		if (Game.isBigTablet())
			return new AdLayoutAdsKit(AdType.SMARTBANNER,
					AdProvider.ADMOBMEDIATION, "YOUR_TABLET_AD_UNIT_ID");

		if (Game.isTablet())
			return new AdLayoutAdsKit(AdType.SMARTBANNER,
					AdProvider.ADMOBMEDIATION, "YOUR_TABLET_AD_UNIT_ID");
		return new AdLayoutAdsKit(AdType.BANNER,
				AdProvider.ADMOBMEDIATION, "YOUR_PHONE_AD_UNIT_ID");
	}

	public static void showBanner() {
		Game.showBanner();
	}

	public static void hideBanner() {
		Game.hideBanner();
	}
}
