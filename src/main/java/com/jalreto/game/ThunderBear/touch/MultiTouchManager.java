/*
 * Routes touch events on the play screen to PlayStage moves and shots, testing each event's acting
 * pointer against the on-screen buttons. A press on an arrow starts a move, with left taking
 * precedence, and a press on the shoot button fires independently of the arrows.
 */
package com.jalreto.game.ThunderBear.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.TouchScreen;

public final class MultiTouchManager extends TouchManager
{

    public MultiTouchManager(Context context)
    {
        super(context);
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
            // Lifting a finger stops movement unless that finger is on the shoot button, so
            // releasing a shot keeps the bear walking under the other finger.
            if (!this.isClicked(PlayStage.btnShoot, event))
            { // Bear should stop moving
                PlayStage.stopMoving();
            }
            break;
        }
    }

    public boolean isClicked(Button b, MotionEvent e)
    {
        boolean mClicked = false;
        // The action bits encode which pointer caused this down or up event; shifting them out
        // gives its index, so a second finger's press is tested at that finger's coordinates, not
        // the first finger's.
        int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
        final int pointerId = e.getPointerId(pointerIndex);

        // Edges count as outside because the comparisons are strict, and any exception while
        // reading the coordinates leaves the result false.
        try
        {
            // Coordinates are read by pointer index
            if (TouchScreen.ScreenToBufferX(e.getX(pointerIndex)) > b.x && TouchScreen.ScreenToBufferX(e.getX(pointerIndex)) < (b.x + b.w) && TouchScreen.ScreenToBufferY(e.getY(pointerIndex)) > b.y && TouchScreen.ScreenToBufferY(e.getY(pointerIndex)) < (b.y + b.h))
            {
                mClicked = true;
            }
            else
            {
                mClicked = false;
            }
        }
        catch (Exception ex)
        {
        }

        return mClicked;
    }

    @Override
    public boolean isMultitouch()
    {
        return true;
    }
}
