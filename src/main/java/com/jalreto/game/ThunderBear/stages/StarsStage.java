/*
 * Shows the start screen for one classic level: its world-and-number label, a time star and a life
 * star read from App.stars, and a Start button that launches play on that level. The level is a
 * static index that setLevel must fill before the stage is entered, since onEnter and onRender
 * both read it. Key 0 returns to the menu instead. The slow rate is used while the screen is
 * shown.
 */
package com.jalreto.game.ThunderBear.stages;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.ColorButton;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameRate;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class StarsStage extends GameStage
{
    /**
     * Zero-based level index, also used to index App.stars, so it must be within that list's
     * range.
     */
    private static int level;
    private static Bitmap bmpFrame;
    private static Bitmap bmpLogo;
    private static ColorButton btnPlay;
    private Bitmap bmStarEmpty, bmStarFull;
    private String levelText;

    @Override
    public void onInitialize()
    {
        // Unlike the mode screen, the Start button and the Google TV focus list are built once
        // here, not on each entry.
        btnPlay = new ColorButton(
                LayoutUtils.s(140), LayoutUtils.s(190), LayoutUtils.s(200), LayoutUtils.s(40), false, Game.getResString(R.string.res_start),
                null, null, null, null, Color.BLACK, Color.rgb(246, 147, 20));
        if (App.isGoogleTV)
        {
            this._focus.clear();
            this._focus.addObject(btnPlay);
            this._focus.goFirst();
        }
        
        bmpFrame = Game.getBitmap(79);
        bmpLogo = Game.getBitmap(84);

        bmStarEmpty = Game.getBitmap(99);
        bmStarFull = Game.getBitmap(100);
    }

    @Override
    public void onEnter()
    {
        // The label below splits the index by App.getLevelCount(). With a count of 10, level 23
        // gives world 23 / 10 + 1 = 3 and number 23 + 1 - 20 = 4, so "%1$s" becomes "3-4".
        super.onEnter();
        // Find corresponding text to level
        this.levelText = Game.getResString(R.string.res_level)
                .replace("%1$s", String.valueOf(level / App.getLevelCount() + 1) + "-" + String.valueOf(level + 1 - ((level / App.getLevelCount()) * App.getLevelCount())));
        App.showBanner();
        // Paired with onLeave, which restores the normal rate.
        this.setRate(GameRate.slow);
    }

    /**
     * The label picks this up on the next onEnter, when it is rebuilt, while the stars and the
     * Start button read the field directly.
     */
    public static void setLevel(int l)
    {
        level = l;
    }

    @Override
    public void onLeave()
    {
        super.onLeave();
        this.setRate(GameRate.normal);
    }

    @Override
    public void onAction()
    {
        if (Keyboard.isUp(0))
        {
            GoogleAnalytics.track("menu");
            Game.setStage(App.GAME_MODE_MENU);
        }
        else
        {
            btnPlay.onAction();
            // The button updates first so that its onClick flag reflects this tick.
            if (btnPlay.onClick) // Player clicked on "Start" button
            {
                // Classic plays the selected level. The analytics path below logs the zero-based
                // index.
                PlayStage.setGameMode(PlayStage.MODE_CLASSIC);
                PlayStage.setLevel(level);
                GoogleAnalytics.track("level/" + String.valueOf(level));
                Game.setStage(App.GAME_MODE_PLAY);
            }
        }
    }

    @Override
    public void onRender()
    {
        FixedBackground.onRender();
        Game.drawBitmap(bmpFrame, LayoutUtils.s(100), LayoutUtils.s(100), LayoutUtils.s(280), LayoutUtils.s(160));
        Game.drawBitmap(bmpLogo, LayoutUtils.s(140), LayoutUtils.s(-15), LayoutUtils.s(210), LayoutUtils.s(140));
        // Time star: full if the level was completed in time
        Game.drawText(Game.getResString(R.string.res_time), LayoutUtils.s(150), LayoutUtils.s(170), Label.getDefaultPaint());
        // The star entry is looked up again on every render, so a change to App.stars shows on the
        // next frame.
        Game.drawBitmap(App.stars.get(level).time ? bmStarFull : bmStarEmpty, LayoutUtils.s(210), LayoutUtils.s(145), LayoutUtils.s(30), LayoutUtils.s(30));

        // Life star: full if the level was completed with enough life
        Game.drawText(Game.getResString(R.string.res_life), LayoutUtils.s(280), LayoutUtils.s(170), Label.getDefaultPaint());
        Game.drawBitmap(App.stars.get(level).life ? bmStarFull : bmStarEmpty, LayoutUtils.s(330), LayoutUtils.s(145), LayoutUtils.s(30), LayoutUtils.s(30));
        Game.drawText(this.levelText, LayoutUtils.s(240), LayoutUtils.s(125), Label.getDefaultPaint());
        btnPlay.onRender();
    }
}
