/*
 * Falling pickup of random kind: the constructor draws one of eleven kinds and sets its bitmap,
 * label and whether it lasts over time. onAction drops it toward the floor and counts timer down,
 * onRender blinks it once timer is below 100, and isEaten tests overlap with the player. On a hit,
 * isEaten starts a one-second Timer that counts duration down to 0 on a separate thread.
 */
package com.jalreto.game.ThunderBear.objects;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

import java.util.Timer;
import java.util.TimerTask;

public class Bonus extends GameObject {

	public static final int BONUS_SPEED = 1;
	public static final int BONUS_BOMB = 2;
	public static final int BONUS_FREEZE = 3;
	public static final int BONUS_PROTECTION = 4;
	public static final int BONUS_EXTRA_LIFE = 5;
	
	private Timer durationTimer;
	
	public static final int MALUS_LOSS_LIFE = 6;
	public static final int MALUS_GIANT_GROWTH = 7;
	public static final int BONUS_EXTRA_TIME = 8;
	public static final int MALUS_SLOW = 9;
	public static final int BONUS_SHRINK = 10;
	public static final int BONUS_LIGHTNING = 11;
	
	public static final int BONUS_TYPE = 11;
	
	private static final int size = LayoutUtils.s(30);
	
	public int x, y;
	public Bitmap image;
	public int type;
	public String label;

	public boolean isOverTime;
	public int timer;
	public int duration;
	
	public Bonus() {
		// Math.random() is below 1, so value is 0 to 10, and each case sets type = value + 1; for
		// example, 5 gives MALUS_LOSS_LIFE (6).
		int value = (int)(Math.random() * BONUS_TYPE);
		switch (value) {
			case 0:
				image = Game.getBitmap(14);
				type = BONUS_SPEED;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_speed);
				break;
			case 1:
				image = Game.getBitmap(5);
				type = BONUS_BOMB;
				// Instant kinds leave duration at 0 here; isEaten later gives them 3.
				isOverTime = false;
				label = Game.getResString(R.string.res_bonus_bomb);
				break;
			case 2:
				image = Game.getBitmap(6);
				type = BONUS_FREEZE;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_freeze);
				break;
			case 3:
				image = Game.getBitmap(11);
				type = BONUS_PROTECTION;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_protection);
				break;
			case 4:
				image = Game.getBitmap(7);
				type = BONUS_EXTRA_LIFE;
				isOverTime = false;
				label = Game.getResString(R.string.res_bonus_life);
				break;
			case 5:
				image = Game.getBitmap(10);
				type = MALUS_LOSS_LIFE;
				isOverTime = false;
				label = Game.getResString(R.string.res_bonus_poison);
				break;
			case 6:
				image = Game.getBitmap(9);
				type = MALUS_GIANT_GROWTH;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_giant);
				break;
			case 7:
				image = Game.getBitmap(15);
				type = BONUS_EXTRA_TIME;
				isOverTime = false;
				label = Game.getResString(R.string.res_bonus_time);
				break;
			case 8:
				image = Game.getBitmap(13);
				type = MALUS_SLOW;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_slow);
				break;
			case 9:
				image = Game.getBitmap(12);
				type = BONUS_SHRINK;				
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_shrink);
				break;
			case 10:
				image = Game.getBitmap(8);
				type = BONUS_LIGHTNING;
				isOverTime = true;
				duration = 10;
				label = Game.getResString(R.string.res_bonus_lightning);
			default:
				break;
		}
		
		y = 0;
		x = 0;
	}
	
	public void onAction() {
		// The bonus falls s(3) per tick until it rests half its size above the floor, then stays
		// clamped there.
		if (y < Game.mBufferHeight - size/2 - LayoutUtils.s(App.FLOOR)) {
			y += LayoutUtils.s(3);
		} else {
			y = Game.mBufferHeight - size/2 - LayoutUtils.s(App.FLOOR);
		}
		timer--;
	}
	
	public void onRender() {
		// While timer is below 100, the bonus is drawn only when timer is a multiple of 10, one
		// frame in ten, which makes it blink; negative timer values keep the same pattern.
		if (timer < 100) {
			if (timer % 10 == 0) {
				Game.drawBitmap(image, x - size / 2, y - size / 2, size, size);
			}
		} else {
			Game.drawBitmap(image, x - size / 2, y - size / 2, size, size);
		}
	}
	
	public boolean isEaten(Player player) {
		// The horizontal spans of player and bonus must overlap, but vertically only the bonus
		// bottom must be below the player's top, so a bonus anywhere lower than that counts.
		if (player.x + player.w / 2 > x - size / 2 && player.x - player.w / 2 < x + size / 2
			&& y + size / 2 > player.y - player.height / 2) {
			// Each hit creates its own Timer, which runs the countdown on a background thread
			// independent of the game loop.
			durationTimer = new Timer();
			
			if(this.isOverTime) {
				// Any duration set by the constructor is overwritten here: 10 for lasting kinds, 3
				// for instant ones.
				this.duration = 10;
			} else {
				this.duration = 3;
			}
			
			// Delay 0 means the first decrement runs at once: 10 becomes 9 immediately, reaches 0
			// after about 9 seconds, and the run at about 10 seconds cancels the Timer.
			durationTimer.schedule(new DecreaseDurationTask(), 0L, 1000L);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Inner, non-static task, so it can reach the enclosing bonus's duration and durationTimer.
	 */
	class DecreaseDurationTask extends TimerTask {

		@Override
		public void run() {
			if (Bonus.this.duration > 0) {
				Bonus.this.duration--;
			} else if (Bonus.this.duration <= 0) {
				Bonus.this.durationTimer.cancel();
			}
		}
	}
}
