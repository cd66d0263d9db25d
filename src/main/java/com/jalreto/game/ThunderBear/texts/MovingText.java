package com.jalreto.game.ThunderBear.texts;

import android.os.SystemClock;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;
import com.jalreto.game.engine.MathUtils;

/**
 * Text that slides in from the right during the first second, holds centred for the second, slides
 * out left during the third, then disables itself.
 */
public class MovingText extends GameObject
{
    public enum enumStep
    {
        right, center, left
    };
    public enumStep currentStep;
    public String txtLevel;	
	// Total display time and the time left to display the text
	public int LiveTimeInSec;
	public int LiveTimeLeftInMilliSec;
	public int LiveTimeLeftInSec;
	public long StartLiveClock;
	public int DeltaTextX;

	public MovingText() 
	{
		this.show();
		// Initialize object
		x = Game.mBufferWidth;						// Start from right side of screen
		y = Game.mBufferCH;							// Display text in middle of screen	
		currentStep = enumStep.right;				// Current step is right side of screen
		LiveTimeInSec = 3;						// Amount of time in seconds to display text
		// Timing starts at construction, not at setText.
		StartLiveClock = SystemClock.elapsedRealtime();
		txtLevel = "";
		// Computed from the empty string, so it is 0; setText does not change it.
		DeltaTextX = txtLevel.length()/2;
	}

	public void setText(String t)
	{
		// Set text
		txtLevel = t;				
	}
	
	@Override
	public void onAction() 
	{
		// Determine amount of time left to display text
		LiveTimeLeftInMilliSec = LiveTimeInSec*1000 - (int)(SystemClock.elapsedRealtime() - StartLiveClock);
		// Example: with 2500 ms left the text is in the right step, and the lerp factor is 1 -
		// 500/1000 = 0.5. At exactly 1000 ms no step test matches, so currentStep keeps its
		// previous value.
		LiveTimeLeftInSec = LiveTimeLeftInMilliSec/1000;
		
		// Determine which step we are currently in based on time left to display text
		if (LiveTimeLeftInMilliSec > 2000)		
		{
			currentStep = enumStep.right;
		}
		else if (LiveTimeLeftInMilliSec > 1000)
		{
			currentStep = enumStep.center;
		}
		else if (LiveTimeLeftInMilliSec < 1000 && LiveTimeLeftInMilliSec > 0)
		{
			currentStep = enumStep.left;
		}
		else if (LiveTimeLeftInMilliSec <= 0)
		{
			// No text to display
			enabled = false;
			// Returning here skips the x update, leaving the last position.
			return;
		}
		
		// Text is on right side of screen
		if (currentStep == enumStep.right)
		{
			// Move text from right side of screen to center
			x = MathUtils.lerpAccelerate(Game.mBufferWidth, Game.mBufferCW - DeltaTextX,  1.0f  - (LiveTimeLeftInMilliSec-2000)/1000.0f);
		} else if (currentStep == enumStep.center)
		{
			// Text is displayed in center. Do nothing
		} else if (currentStep == enumStep.left)
		{
			// Move text from center to the left side of screen
			x = MathUtils.lerpAccelerate(Game.mBufferCW - DeltaTextX, -DeltaTextX,  1.0f  - (LiveTimeLeftInMilliSec)/1000.0f);
		}
		// Text is finished displaying
		if (LiveTimeLeftInMilliSec <= 0)
		{
			// Stop displaying text
			enabled = false;	
		}
	}

	@Override
	public void onRender() {
		if (enabled)
		{
			// Draw text in this instance of the class
			Game.drawText(txtLevel, (int)x, (int)y, Label.getDefaultPaint());			
		}
	}
}
