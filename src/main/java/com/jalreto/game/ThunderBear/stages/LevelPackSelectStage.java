/*
 * Shows the level packs as a rotating carousel of four sprites. Next and previous buttons turn the
 * carousel one slot over several frames. A tap in the centre opens the pack in front if its first
 * level is unlocked. All state is static, so launch() and the stage instance share the same
 * selection; onEnter must run before onAction or launch() reads it.
 */
package com.jalreto.game.ThunderBear.stages;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.ThunderBear.levels.LevelRecord;
import com.jalreto.game.ThunderBear.objects.Pack;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.FixedBackground;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.Keyboard;
import com.jalreto.game.engine.Sprite;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.thirdparty.GoogleAnalytics;

import java.util.Arrays;
import java.util.Comparator;

public class LevelPackSelectStage extends GameStage implements Comparator<Sprite> {

	/**
	 * Carousel angle in degrees; a pack's angle is rotation plus its slot times 360/4.
	 */
	private static int rotation;
	private static Bitmap zeus;
	private static final int sizeSmall = 50;

	/**
	 * Animation progress, stepped by 0.1 each frame up to 1 while animState is non-zero.
	 */
	private static float anim = 0;

	private static int selectedPack = 0;
	public static Button btnNext, btnPrevious;
	private static Sprite[] buttons;
	private static String selectedText;
	private static boolean toTheRight;
	/**
	 * 0 means idle and 1 means turning; clicks made while turning only play the sound.
	 */
	private static int animState = 0;

	private static final int[] packNames = new int[] { R.string.res_oasis,
			R.string.res_valley, R.string.res_forest, R.string.res_mountain };
	/**
	 * Two entries per pack: index*2 is the bitmap for a locked pack and index*2+1 is the one for
	 * an unlocked pack.
	 */
	private static final int[] packBitmaps = new int[] { 88, 88, 91, 90, 93, 92, 95,
			94 };

	@Override
	public void onInitialize() {
		btnNext = new Button(Game.mBufferWidth - 70, Game.mBufferCH - 25, 50,
				50, false, null, Game.getBitmap(87), null, null, null);
		btnPrevious = new Button(30, Game.mBufferCH - 25, 50, 50, false, null,
				Game.getBitmap(98), null, null, null);
		buttons = new Sprite[4];
		buttons[0] = initSprite(0);
		buttons[1] = initSprite(1);
		buttons[2] = initSprite(2);
		buttons[3] = initSprite(3);
	}

	@Override
	public void onEnter() {
		// Sprites are rebuilt on each entry so their locked or unlocked bitmaps match current
		// progress, and so the array starts back in index order after the depth sorts in onRender.
		buttons = new Sprite[4];
		buttons[0] = initSprite(0);
		buttons[1] = initSprite(1);
		buttons[2] = initSprite(2);
		buttons[3] = initSprite(3);
		selectedText = Game.getResString(packNames[0]);
		zeus = Game.getBitmap(102);
		toTheRight = false;
		anim = 0;
		selectedPack = 0;
		animState = 0;
		rotation = 0;
		// Overrides the reset to pack 0 with the pack recorded as current.
		selectCurrentPack();
	}

	@Override
	public void onAction() {

		if (Keyboard.isUp(0)) {
			Game.setStage(App.GAME_MODE_SELECT);
		}

		else {

			btnNext.onAction();
			btnPrevious.onAction();

			if (btnNext.onClick) {
				App.sndMenu.play();
				if (animState == 0) {
					toTheRight = true;
					animState = 1;
					anim = 0;
				}
			}

			else if (btnPrevious.onClick) {
				App.sndMenu.play();
				if (animState == 0) {
					toTheRight = false;
					animState = 1;
					anim = 0;
				}
			}

			else if (TouchScreen.touch(Game.mBufferCW - 100,
					Game.mBufferCH - 100, Game.mBufferCW + 100,
					Game.mBufferCH + 100)) {

				// A pack counts as unlocked when its first level, at getLevelCount()*selectedPack,
				// has no lock.
				if (!LevelRecord.hasLock(App.getLevelCount() * selectedPack)) {
					App.sndMenu.play();
					GoogleAnalytics.track("pack/" + (selectedPack + 1));
					LevelSelectStage.setPack(selectedPack);
					Game.setStage(App.GAME_MODE_LEVEL);
				}
			}

			doAnimation();
		}

	}

	public static void launch() {

		// Same checks and steps as the centre tap in onAction, for callers outside the touch path.
		if (!LevelRecord.hasLock(App.getLevelCount() * selectedPack)) {
			App.sndMenu.play();
			GoogleAnalytics.track("pack/" + (selectedPack + 1));
			LevelSelectStage.setPack(selectedPack);
			Game.setStage(App.GAME_MODE_LEVEL);
		}

	}

	private static Sprite initSprite(int index) {
		Bitmap t = Game
				.getBitmap(LevelRecord.hasLock(App.getLevelCount() * index) ? packBitmaps[index * 2]
						: packBitmaps[index * 2 + 1]);
		Pack p = new Pack();
		p.setAntiAlias(true);
		p.setSize(LayoutUtils.s(100), LayoutUtils.s(100));
		p.setBitmap(t);
		p.setX(0);
		p.setY(0);
		p.show();
		p.setIndex(index + 1);
		return p;
	}

	@Override
	public void onRender() {
		FixedBackground.onRender();
		Game.drawBitmap(zeus, LayoutUtils.s(370), LayoutUtils.s(-10));
		Game.drawText(Game.getResString(R.string.res_choose_pack),
				Game.mBufferCW, LayoutUtils.s(80), App.titlePaint);
		int l = buttons.length;
		// packs sit on a flat ellipse; zoom depends on their angle
		for (int i = 0; i < l; i++) {
			Sprite b = buttons[i];
			// Java's % keeps the sign, so r lies between -359 and 359.
			int r = ((int) (rotation + (i * (360f / l)))) % 360;
			// Zoom peaks at the front: r=0 gives z=-100 and zoom 1, r=±90 gives -50 and zoom 0.5,
			// and r=180 gives 0.
			int z = (int) ((Math.abs(r) - 180) / 360f * 200f);
			// The -1.57 offset puts r=0 at centre x=240, y=150, with a horizontal radius of 100
			// and a vertical one of only 10.
			b.x = LayoutUtils.s((int) (Math
					.cos((r / 180f) * 3.14f - 1.57) * 100) + 240);
			b.y = LayoutUtils.s((int) (Math.sin((r / 180f) * 3.14f
					- 1.57) * 10) + 160);
			b.setZoom(Math.abs(z / 100f));
			b.onRender();
		}

		// Sorting by z after drawing changes the order the sprites are drawn in on the next frame.
		Arrays.sort(buttons, this);

		btnPrevious.onRender();
		btnNext.onRender();

		App.GameDrawTextStroke(selectedText, Game.mBufferCW,
				LayoutUtils.s(250));

	}

	private void doAnimation() {
		if (animState != 0) {
			if (anim < 1) {
				anim += 0.1f;
				if (toTheRight) {
					// Each frame moves 9 degrees (90/10), so the ten or so frames before anim
					// reaches 1 turn the carousel about one slot.
					rotation -= ((360f / buttons.length) / 10f);
				} else {
					rotation += ((360f / buttons.length) / 10f);
				}
			} else {
				anim = 0;
				animState = 0;
				// The pack index is updated only when the turn ends, then wrapped to 0..3.
				selectedPack += toTheRight ? 1 : -1;
				if (selectedPack < 0) {
					selectedPack = buttons.length - 1;
				}
				if (selectedPack >= buttons.length) {
					selectedPack = 0;
				}
				selectedText = Game.getResString(packNames[selectedPack]);
			}
		}
	}

	public int compare(Sprite object1, Sprite object2) {
		return (int) (object1.z - object2.z);
	}

	public void selectCurrentPack() {
		selectPack(LevelRecord.getCurrentPack());
	}

	public void selectPack(int l) {
		selectedPack = l;
		// Negating the angle brings pack l to r=0, the front position: for l=2, rotation=-180 and
		// slot 2 gives -180+180=0.
		rotation = -(int) ((360f / buttons.length) * selectedPack);
		selectedText = Game.getResString(packNames[selectedPack]);
	}

}
