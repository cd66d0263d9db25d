/*
 * One-shot explosion sprite that advances one frame per onAction tick through a fixed bitmap
 * sequence and disables itself at the end. onReset restarts it with a random angle and full
 * opacity so the same object can be replayed.
 */
package com.jalreto.game.ThunderBear.objects;

import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.Sprite;

public class Explosion extends Sprite {
	
	public int animationIdx;
	
	public Explosion() {
		super();
		show();
		animationIdx = 0;
		this.setBitmap(20);
	}
	
	public void onReset() {
		show();
		animationIdx = 0;
		this.setBitmap(20);
		// A random angle from 0 to 359 varies repeated explosions.
		this.setAngle((int) (Math.random() * 360));
		this.setAlpha(255);
	}
	
	// Frames 20..51 of the explosion animation, then the sprite is disabled
	@Override
	public void onAction() {
		// Incrementing before the switch means the first tick after a reset shows bitmap 21, so
		// case 0 is not reached from a reset and bitmap 20 shows only until that first tick.
		animationIdx++;
		switch(animationIdx) {
		case 0:
			setBitmap(20);
			break;
			
		case 1:
			setBitmap(21);
			break;
		case 2:
			setBitmap(22);
			break;
		case 3:
			setBitmap(23);
			break;
		case 4:
			setBitmap(24);
			break;
			
		case 5:
			setBitmap(25);
			break;
		case 6:
			setBitmap(26);
			break;
		case 7:
			setBitmap(27);
			break;
		case 8:
			setBitmap(28);
			break;
		case 9:
			setBitmap(29);
			break;
			
		case 10:
			setBitmap(30);
			break;
		case 11:
			setBitmap(31);
			break;
		case 12:
			setBitmap(32);
			break;
		case 13:
			setBitmap(33);
			break;
		case 14:
			setBitmap(34);
			break;
			
		case 15:
			setBitmap(35);
			break;
		case 16:
			setBitmap(36);
			break;
		case 17:
			setBitmap(37);
			break;
		case 18:
			setBitmap(38);
			break;
		case 19:
			setBitmap(39);
			break;
			
		case 20:
			setBitmap(40);
			break;
		case 21:
			setBitmap(41);
			break;
		case 22:
			setBitmap(42);
			break;
		case 23:
			setBitmap(43);
			break;
		case 24:
			setBitmap(44);
			break;
			
		case 25:
			setBitmap(45);
			break;
		case 26:
			setBitmap(46);
			break;
		case 27:
			setBitmap(47);
			break;
		case 28:
			setBitmap(48);
			break;
		case 29:
			setBitmap(49);
			break;
			
		case 30:
			setBitmap(50);
			break;
		case 31:
			setBitmap(51);
			break;
		case 32:
			// Reached after 32 ticks; later ticks match no case and change nothing.
			enabled = false;
		}
	}
	
	@Override
	public void onRender() {
		// w and h go through LayoutUtils.s and the image is centred on (x, y); nothing is drawn
		// once disabled.
		if (enabled) Game.drawBitmap(
				getBitmap(),
				(int)x-LayoutUtils.s(w/2), (int)y-LayoutUtils.s(h/2),
				LayoutUtils.s(w), LayoutUtils.s(h));
	}
}
