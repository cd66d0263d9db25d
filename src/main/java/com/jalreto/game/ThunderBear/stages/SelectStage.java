/*
 * Shows the game-mode choice: a frame and logo slide in from the left while three mode buttons
 * slide in from the right edge. A click sends the player either to the pack choice or straight to
 * play. onEnter rebuilds the buttons and resets the slide. Each onAction tick then either leaves
 * for the menu on key 0, or updates the buttons, dispatches a click and advances the slide. The
 * screen runs at the slow rate while shown.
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
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

public final class SelectStage extends GameStage
{
    /**
     * Bitmaps and buttons are static, so every instance shares them; the bitmaps are loaded in
     * onInitialize and the buttons are replaced on each onEnter.
     */
    private static Bitmap bmpLogo;
    private static Bitmap bmpFrame;
    private static ColorButton btnClassic;
    private static ColorButton btnSurvivor;
    private static ColorButton btnTimeAttack;
    /**
     * Unscaled x offsets of the frame and logo, and the slide progress from 0 to 1 that drives
     * them and the buttons.
     */
    private int xlogo;
    private int xframe;
    private float frame;

    @Override
    public void onInitialize()
    {
        bmpLogo = Game.getBitmap(83);
        bmpFrame = Game.getBitmap(79);
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        App.showBanner();
        // Paired with onLeave, which sets the rate back to normal.
        this.setRate(GameRate.slow);
        // Game mode buttons
        btnClassic = new ColorButton(
                LayoutUtils.s(-200), LayoutUtils.s(0), LayoutUtils.s(200), LayoutUtils.s(40), false, Game.getResString(R.string.res_classic),
        null, null, null, null, Color.BLACK, Color.rgb(246, 147, 20));

        btnSurvivor = new ColorButton(
                LayoutUtils.s(-200), LayoutUtils.s(0), LayoutUtils.s(200), LayoutUtils.s(40), false, Game.getResString(R.string.res_survivor),
        null, null, null, null, Color.BLACK, Color.rgb(246, 147, 20));

        btnTimeAttack = new ColorButton(
                LayoutUtils.s(-200), LayoutUtils.s(0), LayoutUtils.s(200), LayoutUtils.s(40), false, Game.getResString(R.string.res_timeattack),
                null, null, null, null, Color.BLACK, Color.rgb(246, 147, 20));
        // Only on Google TV are the buttons put into the focus list, in top-to-bottom order, with
        // focus starting on Classic.
        if (App.isGoogleTV)
        {
            this._focus.clear();
            this._focus.addObject(btnClassic);
            this._focus.addObject(btnSurvivor);
            this._focus.addObject(btnTimeAttack);
            this._focus.goFirst();
        }
        // Resetting progress to 0 makes the slide replay on every entry; the first doAnimation
        // tick then sets xframe to 10 and xlogo to 12 (0.1 × 125 = 12.5, truncated).
        this.frame = 0;
        this.xlogo = 30;
        this.xframe = 30;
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
        // A key-up on key 0 leaves for the menu, and the buttons and animation are skipped for that
        // tick.
        if (Keyboard.isUp(0))
        {
            GoogleAnalytics.track("menu");
            Game.setStage(App.GAME_MODE_MENU);
        }
        else
        {
            // Each button must run its onAction before its onClick flag is read below.
            btnClassic.onAction();
            btnSurvivor.onAction();
            btnTimeAttack.onAction();
            // If more than one flag is set in the same tick, the first one in this chain wins.
            if (btnClassic.onClick) // Player clicked on button "Classic"
            {
                GoogleAnalytics.track("classic");
                // Classic sets no game mode here and goes to the pack choice, while the other two
                // modes set one and go to play.
                Game.setStage(App.GAME_MODE_PACK);
            } 
            else if (btnSurvivor.onClick) // Player clicked on button "Survivor"
            {
                GoogleAnalytics.track("survivor");
                PlayStage.setGameMode(PlayStage.MODE_SURVIVOR);
                Game.setStage(App.GAME_MODE_PLAY);
            }
            else if (btnTimeAttack.onClick) // Player clicked on button "Time attack"
            {
                GoogleAnalytics.track("timeattack");
                PlayStage.setGameMode(PlayStage.MODE_TIMEATTACK);
                Game.setStage(App.GAME_MODE_PLAY);
            }
            doAnimation();
        }
    }

    @Override
    public void onRender()
    {
        FixedBackground.onRender();
        Game.drawBitmap(bmpFrame, LayoutUtils.s(xframe), LayoutUtils.s(100), LayoutUtils.s(280), LayoutUtils.s(160));
        Game.drawBitmap(bmpLogo, LayoutUtils.s(xlogo), LayoutUtils.s(-5), LayoutUtils.s(240), LayoutUtils.s(160));
        btnClassic.onRender();
        btnSurvivor.onRender();
        btnTimeAttack.onRender();
    }

    private void doAnimation()
    {
        // Animate the frame, the logo and the mode buttons to create a "swinging" effect
        this.frame += 0.1f;
        if (this.frame > 1) this.frame = 1;
        // Once frame caps at 1 after ten ticks, the frame settles at 100 and the logo at 125, both
        // scaled by LayoutUtils.s when drawn.
        this.xframe = (int) (frame * 100);
        this.xlogo = (int) (frame * 125);

        // Translate all buttons from right to left to create this "swinging" effect
        btnClassic.moveTo(MathUtils.lerpAccelerate(Game.mBufferWidth, LayoutUtils.s(140), frame), LayoutUtils.s(140));
        // At frame 0 each button sits at the buffer's right edge and at frame 1 at s(140); the
        // rows at 140, 180 and 220 are 40 apart, the same as the button height, so the buttons
        // stack without gaps.
        btnSurvivor.moveTo(MathUtils.lerpAccelerate(Game.mBufferWidth, LayoutUtils.s(140), frame), LayoutUtils.s(180));
        btnTimeAttack.moveTo(MathUtils.lerpAccelerate(Game.mBufferWidth, LayoutUtils.s(140), frame), LayoutUtils.s(220));
    }
}
