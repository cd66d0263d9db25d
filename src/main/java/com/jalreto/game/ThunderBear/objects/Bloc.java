/*
 * Fixed obstacle that is positioned, drawn and tested for collisions. place(int) puts it at one of
 * six preset spots and picks the bitmap for that spot, place() scatters it randomly away from the
 * edges, and the two hit tests compare its rectangle with a meteorite or a grapple.
 */
package com.jalreto.game.ThunderBear.objects;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.LayoutUtils;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public class Bloc extends GameObject {
	
	public int x, y;
	public int width, height;
	public Bitmap image;
	
	public Bloc () {
		// ice
		image = Game.getBitmap(55);
		// Size is taken once from this bitmap; place(int) swaps the image but keeps these
		// dimensions.
		width = image.getWidth();
		height = image.getHeight();
	}
	
	private static final int TOP_LEFT = 1;
	private static final int TOP_CENTER = 2;
	private static final int TOP_RIGHT = 3;
	private static final int CENTER_LEFT = 4;
	private static final int CENTER_CENTER = 5;
	private static final int CENTER_RIGHT = 6;
	
	public void place(int position) {
		// A code outside 1 to 6 matches no case and leaves position and image unchanged.
		switch (position) {
		
		case TOP_LEFT:
			x = -10 ;
			y = 70;
			image = Game.getBitmap(56);
			break;
		case TOP_CENTER:
			// Centred horizontally: with a buffer width of 800 and width 100, x = 400 − 50 = 350.
			x = Game.mBufferWidth/2 - width/2;
			y = 70;
			image = Game.getBitmap(55);
			break;
		case TOP_RIGHT:
			x = Game.mBufferWidth - width - 10;
			y = 70;
			image = Game.getBitmap(55);
			break;
			
		case CENTER_LEFT:
			x = -10;
			y = Game.mBufferHeight/2;
			image = Game.getBitmap(56);
			break;
		case CENTER_CENTER:
			x = Game.mBufferWidth/2 - width/2;
			y = Game.mBufferHeight/2;
			image = Game.getBitmap(55);
			break;
		case CENTER_RIGHT:
			// Unlike TOP_RIGHT, which is inset by 10, this extends 10 pixels past the right edge,
			// mirroring the −10 of the left positions.
			x = Game.mBufferWidth - width + 10 ;
			y = Game.mBufferHeight/2;
			image = Game.getBitmap(57);
			break;
		}
	}
	
	public void place() {
		// Keeps a 100-pixel margin: x ranges from 100 up to mBufferWidth − 101.
		x = (int)(Math.random() * (Game.mBufferWidth - 200)) + 100;
		y = (int)(Math.random() * (Game.mBufferHeight - 200)) + 100;
	}
	
	public void onAction() {
	
	}
	
	public void onRender() {
		Game.drawBitmap(image, x, y, null);
	}
	
	public boolean isHit(Meteorite meteorite) {
		// Both branches need horizontal overlap. Going UP, the meteorite's top edge must
		// lie in the bloc's bottom 15 pixels. Going DOWN, its bottom edge must lie in the
		// 10 pixels above the bloc's top.
		return ((((meteorite.x + meteorite.size/2 > x) && (meteorite.x - meteorite.size/2 < x + width)) &&
				(((meteorite.y - meteorite.size/2 < y + height) && (meteorite.y - meteorite.size/2 > y + height - 15)) && (meteorite.directionY == Meteorite.UP))) ||
				
				(((meteorite.x + meteorite.size/2 > x) && (meteorite.x - meteorite.size/2 < x + width)) &&
						(((meteorite.y + meteorite.size/2 > y - 10) && (meteorite.y + meteorite.size/2 < y)) && (meteorite.directionY == Meteorite.DOWN))) );
	}
	
	public boolean isHitByGrapple(Grapple grapple) {
		// The grapple top is taken as mBufferHeight − s(5) − s(size); it hits when that lies above
		// the bloc's bottom edge and grapple.x is strictly between the bloc's left and right
		// edges.
		return ((grapple.x > x) && (grapple.x < x + width) && (Game.mBufferHeight - LayoutUtils.s(5) - LayoutUtils.s(grapple.size) < y + height));
	}

}
