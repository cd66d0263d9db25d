/*
 * Vertical beam fired from a given x: shoot starts it, and each onAction grows it by s(10) until
 * it reaches the buffer height. It then stops, resets and decrements PlayStage.nb_lightnings.
 * onRender draws it from the floor upward with one of three bitmaps picked at random each frame.
 */
package com.jalreto.game.ThunderBear.objects;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Grapple extends GameObject {
	
	public int x;	
	public boolean shoot = false;
	
	private Bitmap body_1;
	private Bitmap body_2;
	private Bitmap body_3;
	
	public int size;
	
	public Grapple() {
		shoot = false;
		body_1 = Game.getBitmap(52);
		body_2 = Game.getBitmap(53);
		body_3 = Game.getBitmap(54);
		size = 0;
	}
	
	public void onAction() {
		if (shoot) size = size + LayoutUtils.s(10);
		// With a buffer height of 800 and s(10) = 10, the beam finishes after 80 ticks.
		if (size >= Game.mBufferHeight) {
			shoot = false;
			size = 0;
			PlayStage.nb_lightnings--;
		}
	}
	
	/**
	 * Unlike the end of a full shot, reset does not decrement PlayStage.nb_lightnings.
	 */
	public void reset() {
		this.hide();
		shoot = false;
		size = 0;
	}
	
	public void onRender() {
		int anim = (int) (Math.random() * 3);
		switch (anim) {		
		case 0:
			// It is drawn upward from the floor, s(40) wide and centred on x.
			Game.drawBitmap(body_1, x - LayoutUtils.s(20), Game.mBufferHeight - LayoutUtils.s(App.FLOOR) - size, LayoutUtils.s(40), size);
			break;
		case 1:
			Game.drawBitmap(body_2, x - LayoutUtils.s(20), Game.mBufferHeight - LayoutUtils.s(App.FLOOR) - size, LayoutUtils.s(40), size);
			break;
		default:
			Game.drawBitmap(body_3, x - LayoutUtils.s(20), Game.mBufferHeight - LayoutUtils.s(App.FLOOR) - size, LayoutUtils.s(40), size);
			break;
		}
	}
	
	public void shoot(int x_bear) {
		size = 0;
		x = x_bear;
		shoot = true;
	}
}
