/*
 * Runs as a GameStage: onInitialize builds two buttons and loads the frame and logo bitmaps, and
 * onEnter and onLeave show the banner and switch the frame rate. Each frame, onAction polls the
 * buttons before onRender draws the background, frame, logo, title, four message lines and
 * buttons. Every exit leads to the menu stage and logs an analytics event first.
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
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

/**
 * Final congratulation screen. OK opens the store listing and returns to the menu, while Quit and
 * key 0 return to the menu.
 */
public class EndGameStage extends GameStage {

    /**
     * Static and set only in onInitialize, so onAction and onRender need onInitialize to have run
     * first.
     */
    private static ColorButton btnOk, btnQuit;
    private Paint smallPaint;
    private static Bitmap bmpFrame, bmpLogo;

    @Override
    public void onAction() {
        // A release of key 0 takes precedence, and the buttons are not polled in that frame.
        if (Keyboard.isUp(0)) {
            GoogleAnalytics.track("menu");
            Game.setStage(App.GAME_MODE_MENU);
        } else {
            btnQuit.onAction();
            btnOk.onAction();
            // OK is checked before Quit, so if both report a click only OK acts.
            if (btnOk.onClick) {
                GoogleAnalytics.track("market");
                ModCommon.openMarket(Game.getContext(), "com.jalreto.game.ThunderBear");
                Game.setStage(App.GAME_MODE_MENU);
            } else if (btnQuit.onClick) {
                GoogleAnalytics.track("menu");
                Game.setStage(App.GAME_MODE_MENU);
            }
        }
    }

    @Override
    public void onInitialize() {
        smallPaint = Label.getDefaultPaint();
        smallPaint.setTextSize(12);
        smallPaint.setColor(Color.DKGRAY);
        btnOk = new ColorButton(s(80), s(220), s(200), s(40), false, Game.getResString(R.string.res_okay), null, null, null, null, Color.BLACK, 0xFFF69314);
        btnQuit = new ColorButton(s(200), s(220), s(200), s(40), false, Game.getResString(R.string.res_quit), null, null, null, null, Color.BLACK, 0xFFF69314);
        // On Google TV the focus list holds OK then Quit, and goFirst puts focus on OK.
        if (App.isGoogleTV) {
            _focus.clear();
            _focus.addObject(btnOk);
            _focus.addObject(btnQuit);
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
        Game.drawText(Game.getResString(R.string.res_grats_1), Game.mBufferCW, s(160), smallPaint);
        Game.drawText(Game.getResString(R.string.res_grats_2), Game.mBufferCW, s(180), smallPaint);
        Game.drawText(Game.getResString(R.string.res_grats_3), Game.mBufferCW, s(200), smallPaint);
        Game.drawText(Game.getResString(R.string.res_grats_4), Game.mBufferCW, s(220), smallPaint);
        btnQuit.onRender();
        btnOk.onRender();
    }

    @Override
    public void onEnter() {
        super.onEnter();
        App.showBanner();
        // The slow rate lasts while this screen is shown, and onLeave restores normal.
        setRate(GameRate.slow);
    }

    @Override
    public void onLeave() {
        super.onLeave();
        setRate(GameRate.normal);
    }
}
