/*
 * Shows the end-of-pack screen and records stars for the finished level. Callers set life, time
 * and level through the static setters before the stage is entered, because onEnter reads them to
 * update App.stars entry level - 1 and saves it through StarsManager. OK logs a market event,
 * opens the store listing and returns to the menu. Next goes to the play stage. A release of key 0
 * goes to the menu with no analytics event.
 */
package com.jalreto.game.ThunderBear.stages;

import static com.jalreto.game.ThunderBear.LayoutUtils.s;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.ColorButton;
import com.jalreto.game.ThunderBear.ModCommon;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.ThunderBear.Star;
import com.jalreto.game.ThunderBear.StarsManager;
import com.jalreto.game.ThunderBear.levels.LevelManager;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public class EndPackStage extends GameStage {

    private static ColorButton btnOk, btnNext;
    private Paint smallPaint;
    /**
     * Static, set from outside through the setters. level is 1-based, since every lookup uses
     * level - 1.
     */
    private static int life, time, level;
    /**
     * Star state for the current level, loaded and updated in onEnter.
     */
    private boolean timeStar, lifeStar;

    private static Bitmap bmpFrame, bmpLogo;

    @Override
    public void onAction() {
        // Key 0 wins over both buttons and logs nothing.
        if (Keyboard.isUp(0)) {
            Game.setStage(App.GAME_MODE_MENU);
        } else {
            btnNext.onAction();
            btnOk.onAction();

            // OK is checked before Next, so if both report a click only OK acts.
            if (btnOk.onClick) {
                GoogleAnalytics.track("market");
                ModCommon.openMarket(Game.getContext(), "com.jalreto.game.ThunderBear");
                Game.setStage(App.GAME_MODE_MENU);
            } else if (btnNext.onClick) {
                // Play is the same target that Retry uses on the game-over screen.
                Game.setStage(App.GAME_MODE_PLAY);
            }
        }
    }

    @Override
    public void onInitialize() {
        smallPaint = Label.getDefaultPaint();
        smallPaint.setTextSize(12);
        smallPaint.setColor(Color.DKGRAY);
        btnOk = new ColorButton(s(80), s(220), s(200), s(40), false, Game.getResString(R.string.res_okay), null, null, null, null, Color.BLACK, 0xFFF69314);
        btnNext = new ColorButton(s(200), s(220), s(200), s(40), false, Game.getResString(R.string.res_next), null, null, null, null, Color.BLACK, 0xFFF69314);
        // On Google TV the focus list holds OK then Next, and goFirst puts focus on OK.
        if (App.isGoogleTV) {
            _focus.clear();
            _focus.addObject(btnOk);
            _focus.addObject(btnNext);
            _focus.goFirst();
        }
        bmpFrame = Game.getBitmap(79);
        bmpLogo = Game.getBitmap(84);

    }

    @Override
    public void onRender() {
        FixedBackground.onRender();
        Game.drawBitmap(bmpFrame, s(60), s(100), s(360), s(160));
        Game.drawBitmap(bmpLogo, s(140), s(-15), s(210), s(140));
        Game.drawText(Game.getResString(R.string.res_congratulations), s(240), s(125), Label.getDefaultPaint());

        Game.drawText(Game.getResString(R.string.res_grats_pack), Game.mBufferCW, s(160), smallPaint);

        Game.drawText(Game.getResString(R.string.res_grats_2), Game.mBufferCW, s(180), smallPaint);
        Game.drawText(Game.getResString(R.string.res_grats_3), Game.mBufferCW, s(200), smallPaint);
        Game.drawText(Game.getResString(R.string.res_grats_4), Game.mBufferCW, s(220), smallPaint);

        btnNext.onRender();
        btnOk.onRender();

    }

    @Override
    public void onEnter() {
        super.onEnter();
        App.showBanner();
        setRate(GameRate.slow);
        // level must be at least 1 and within both App.stars and LevelManager.mLevelsPack, or
        // these lookups fail.
        timeStar = App.stars.get(level - 1).time;
        lifeStar = App.stars.get(level - 1).life;
        // Stars are only ever gained: an earned star stays set. The time star needs any time left
        // above 0, and the life star needs life at least the level's required life. For example,
        // with 3 required and 2 left, the life star comes only from an earlier run.
        if (timeStar == false && time > 0) {
            timeStar = true;
        }
        if (lifeStar == false && life >= LevelManager.mLevelsPack[level - 1].life) {
            lifeStar = true;
        }

        // Both events are logged on every entry, whether or not a star is new.
        GoogleAnalytics.track("stars/" + String.valueOf(level) + "/time/" + ((timeStar) ? 1 : 0));
        GoogleAnalytics.track("stars/" + String.valueOf(level) + "/life/" + ((lifeStar) ? 1 : 0));
        // The Star constructor takes life first, then time. StarsManager.save then persists the
        // updated list.
        App.stars.set(level - 1, new Star(lifeStar, timeStar));
        StarsManager.save();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        setRate(GameRate.normal);
    }

    public static void setLife(int newLife) {
        life = newLife;
    }

    public static void setTime(int newTime) {
        time = newTime;
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
    }
}
