package com.jalreto.game.ThunderBear.objects;

import static com.jalreto.game.ThunderBear.LayoutUtils.s;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * x is the horizontal centre and y the feet, since onRender draws from x - width/2 and y - height.
 */
public class Player extends GameObject {

	/**
	 * The player has 3 images to illustrate the movement and one to illustrate a stop Each image will be changed according to the speed and the direction (the move index variable)
	 */
	private Bitmap face, back, bubble, image, right_1, right_2, right_3, left_1, left_2, left_3;
	public boolean isMoving, isProtected, isBig, isSmall;
	private float move, speedmult;
	private final static int speed = 4, W = 30, H = 45;
	private int width;
	public int height;
	private boolean show, isInvulnerable;
	/** One thread ends the invulnerability of every player, rather than a new one for each hit. */
	private static final Timer timer = new Timer(true);

	public int lightningCount;

	public Player() {
		x = Game.mBufferWidth / 2;
		// Feet start s(5) below the ground line that meteorites bounce on.
		y = Game.mBufferHeight - s(App.FLOOR) + s(5);
		face = Game.getBitmap(62);
		back = Game.getBitmap(58);
		bubble = Game.getBitmap(66);
		image = face;
		right_1 = Game.getBitmap(59);
		right_2 = Game.getBitmap(60);
		right_3 = Game.getBitmap(61);
		left_1 = Game.getBitmap(63);
		left_2 = Game.getBitmap(64);
		left_3 = Game.getBitmap(65);
		width = s(W);
		height = s(H);
		speedmult = 1;
		isProtected = false;
		show = true;
		isBig = false;
		isSmall = false;
		lightningCount = 1;
		move = 0;
	}

	public void setIsMoving(boolean moving) {
		isMoving = moving;
	}

	@Override
	public void onAction() {
		if (!isMoving) {
			image = face;
		}
	}

	public void resetSize() {
		width = s(W);
		height = s(H);
		isBig = false;
		isSmall = false;
	}

	@Override
	public void onRender() {
		if (show)
			Game.drawBitmap(image, (int) x - width / 2, (int) y - height, width, height, App.defaultPaint);
		if (isProtected) {
			if (isBig) {
				Game.drawBitmap(bubble, (int) x - s(50), (int) y - s(100), s(100), s(100), App.defaultPaint);
			} else if (isSmall) {
				Game.drawBitmap(bubble, (int) x - s(13), (int) y - s(25), s(25), s(25), App.defaultPaint);
			} else {
				Game.drawBitmap(bubble, (int) x - s(25), (int) y - s(50), s(50), s(50), App.defaultPaint);
			}
		}
		// show flips on every render, so the sprite blinks each frame. VulnerableTask sets it back
		// to true from its timer's thread, so both hold the player's lock.
		synchronized (this) {
			if (isInvulnerable) {
				// blink while invulnerable
				show = !show;
			}
		}
	}

	public void moveRight() {
		// The bound is checked before the step, so x can pass the edge by one step.
		if (x < Game.mBufferWidth)
			x += speed * speedmult;
		// Frames change only when move reaches 0, 2 or 4. With speedmult 1 that is every 2 calls,
		// with 2 every call, and with 0.5 every 4 calls. The speed setters reset move to 0 so
		// these values are reached.
		move += speedmult;
		move %= 6;
		switch ((int) move) {
			case 0:
				image = right_1;
			break;
			case 2:
				image = right_2;
			break;
			case 4:
				image = right_3;
			break;
		}
	}

	public void moveLeft() {
		if (x > 0)
			x -= speed * speedmult;
		move += speedmult;
		move %= 6;

		switch ((int) move) {
			case 0:
				image = left_1;
			break;
			case 2:
				image = left_2;
			break;
			case 4:
				image = left_3;
			break;
		}
	}

	public boolean isHit(Meteorite meteorite) {
		// Ignores falling meteorites and any hit while invulnerable. The meteorite's half-width
		// counts as size/4, and the +10 is not scaled by s().
		return (!meteorite.justLaunched && !isInvulnerable && meteorite.x + meteorite.size / 4 > x - width / 2 && meteorite.x - meteorite.size / 4 < x + width / 2 && meteorite.y > y - height + 10);
	}

	public void showBack() {
		image = back;
	}

	/**
	 * The flag keeps repeated calls from compounding. Shrinking after growing halves the doubled
	 * size, and both flags then stay true until resetSize.
	 */
	public void gainGiantGrowth() {
		if (!isBig) {
			width *= 2;
			height *= 2;
			isBig = true;
		}
	}

	public void gainShrink() {
		if (!isSmall) {
			width /= 2;
			height /= 2;
			isSmall = true;
		}
	}

	public void bonusSpeed() {
		move = 0;
		speedmult = 2;
	}

	public void slow() {
		move = 0;
		speedmult = 0.5f;
	}

	public void resetSpeed() {
		move = 0;
		speedmult = 1;
	}

	public void gainProtection() {
		isProtected = true;
	}

	public void looseProtection() {
		isProtected = false;
	}

	/**
	 * Calls do not cancel earlier tasks, so the first task scheduled ends invulnerability.
	 */
	public void gainTemporaryInvulnerability() {
		isInvulnerable = true;
		timer.schedule(new VulnerableTask(), 3000);
	}

	/**
	 * Runs on the Timer's own thread, not in the game loop.
	 */
	class VulnerableTask extends TimerTask {
		@Override
		public void run() {
			synchronized (Player.this) {
				isInvulnerable = false;
				show = true;
			}
		}
	}

}
