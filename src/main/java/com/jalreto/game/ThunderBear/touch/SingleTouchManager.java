package com.jalreto.game.ThunderBear.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.TouchScreen;

/**
 * Used when multitouch is not available; only the primary pointer's coordinates are read.
 */
public final class SingleTouchManager extends TouchManager
{
    public SingleTouchManager(Context context)
    {
        super(context);
    }

    @Override
    public boolean isMultitouch()
    {
        return false;
    }

    @Override
    public void onTouch(MotionEvent event)
    {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (this.isClicked(PlayStage.btnArrowLeft, event))
            { // Player moved bear to left
                PlayStage.moveLeft();
            }
            else if (this.isClicked(PlayStage.btnArrowRight, event))
            { // Player moved bear to right
                PlayStage.moveRight();
            }
            if (this.isClicked(PlayStage.btnShoot, event))
            { // Player shot a spear
                PlayStage.shoot();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // The only finger is lifted, so movement stops wherever it is, also after it slid off
            // the arrow it pressed.
            PlayStage.stopMoving();
            break;
        }
    }

    public boolean isClicked(Button b, MotionEvent e)
    {
        int ex = TouchScreen.ScreenToBufferX(e.getX());
        int ey = TouchScreen.ScreenToBufferY(e.getY());
        // Strict bounds, so touches on the button's edge lines count as outside.
        return ((ex > b.x && ex < (b.x + b.w) && ey > b.y && ey < (b.y + b.h)));
    }
}
