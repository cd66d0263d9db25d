/*
 * Holds the engine's shared state in static fields and draws into an off-screen bitmap.
 * createBuffer sizes that buffer as a whole multiple of 480 x 320 and wraps it in the canvas the
 * draw methods use; loadPack reads the art pack into memory and getBitmap decodes entries on
 * demand from the parameters' offsets and sizes. Stage and banner calls pass through to
 * StageManager and the activity.
 */
package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's facade: the back buffer that the stages draw into (480 x 320 times the
 * multiplier), the art pack, the settings and the stage switch.
 */
public final class Game {
	/**
	 * Asset name of the art pack; loadPack and openEntry both open it, and the index offsets count
	 * from its start.
	 */
	static final String PACK = "res.pak";

	public static int mBufferWidth, mBufferHeight, mBufferCW, mBufferCH;
	public static boolean opMusic;
	public static View view;
	static boolean opSound, opAliasing, opStretch;

	static GameActivity activity;
	static GameApplication application;
	static AppParameters parameters;
	static Bitmap buffer;
	static Canvas canvas;
	private static byte[] pack;
	private static Bitmap[] bitmaps;
	private static boolean firstUse;
	private static final Paint bitmapPaint = new Paint();
	private static final Paint focusPaint = new Paint();
	private static final Rect src = new Rect();
	private static final RectF dst = new RectF();

	/**
	 * The scale of the buffer against the 480 x 320 layout.
	 */
	static float multiplier() {
		// createBuffer makes the width a whole multiple of 480, so this is a whole number, e.g.
		// 2.0 for a 960-wide buffer.
		return mBufferWidth / 480f;
	}

	static void createBuffer(int screenWidth, int screenHeight) {
		// The largest whole scale at which 480 x 320 fits both sides, never below 1: a 1920 x 1080
		// screen gives min(4, 3) = 3, a 1440 x 960 buffer; a 320 x 240 screen gives 0, raised to
		// 1.
		int scale = Math.max(1, Math.min(Math.max(screenWidth, screenHeight) / 480, Math.min(screenWidth, screenHeight) / 320));
		mBufferWidth = 480 * scale;
		mBufferHeight = 320 * scale;
		mBufferCW = mBufferWidth / 2;
		mBufferCH = mBufferHeight / 2;
		buffer = Bitmap.createBitmap(mBufferWidth, mBufferHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(buffer);
	}

	static void loadPack() throws IOException {
		InputStream in = application.getAssets().open(PACK);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[65536];
		// Reads in 64 KiB chunks until read reports no more bytes, so the whole asset ends up in
		// memory.
		for (int n; (n = in.read(chunk)) > 0;) {
			out.write(chunk, 0, n);
		}
		in.close();
		pack = out.toByteArray();
		// One cache slot per pack entry; getBitmap takes ids from 0 to packSizes.length - 1 and
		// needs this to have run first.
		bitmaps = new Bitmap[parameters.packSizes.length];
	}

	static void loadOptions() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(application);
		// Missing keys fall back to music, sound and aliasing on and stretch off.
		opMusic = settings.getBoolean("music", true);
		opSound = settings.getBoolean("sound", true);
		opAliasing = settings.getBoolean("aliasing", true);
		opStretch = settings.getBoolean("stretch", false);
	}

	static void checkFirstUse() {
		SharedPreferences settings = application.getSharedPreferences("engine", 0);
		// The flag is read before it is written, so only the first call ever sees true; a second
		// call in the same launch would clear firstUse.
		firstUse = !settings.getBoolean("launched", false);
		settings.edit().putBoolean("launched", true).commit();
	}

	public static void setStage(int id) {
		StageManager.request(id);
	}

	public static GameStage getCurrentStage() {
		return StageManager.getCurrent();
	}

	public static void Quit() {
		activity.finish();
	}

	public static Activity getContext() {
		return activity;
	}

	public static GameApplication getApplication() {
		return application;
	}

	public static AppParameters getParameters() {
		return parameters;
	}

	/**
	 * Entry id of the art pack as a bitmap, decoded once; null for an empty entry.
	 */
	public static Bitmap getBitmap(int id) {
		// An entry is decoded on its first request and cached; an entry of size 0 is never decoded
		// and stays null.
		if (bitmaps[id] == null && parameters.packSizes[id] > 0) {
			bitmaps[id] = BitmapFactory.decodeByteArray(pack, parameters.packOffsets[id], parameters.packSizes[id]);
		}
		return bitmaps[id];
	}

	/**
	 * The bytes of entry id inside the uncompressed pack asset, or null for an empty entry.
	 */
	static AssetFileDescriptor openEntry(Context context, int id) throws IOException {
		if (parameters.packSizes[id] == 0)
			return null;
		// openFd works only on an asset stored uncompressed in the package; the returned
		// descriptor narrows the pak's range to this entry's offset and size.
		AssetFileDescriptor pak = context.getAssets().openFd(PACK);
		return new AssetFileDescriptor(pak.getParcelFileDescriptor(), pak.getStartOffset() + parameters.packOffsets[id],
				parameters.packSizes[id]);
	}

	public static Sound getSound(int id) {
		return new Sound(id);
	}

	public static String getResString(int id) {
		return application.getString(id);
	}

	public static boolean getAliasing() {
		return opAliasing;
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * True throughout the very first launch of the game.
	 */
	public static boolean isFirstUse() {
		return firstUse;
	}

	public static boolean isTablet() {
		// Screen-size constants rise from small to xlarge, so large and xlarge both count as
		// tablets here, while isBigTablet accepts only xlarge.
		return screenSize() >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isBigTablet() {
		return screenSize() >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	private static int screenSize() {
		return application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static void showBanner() {
		if (activity != null && activity.banner != null)
			activity.banner.show();
	}

	public static void hideBanner() {
		if (activity != null && activity.banner != null)
			activity.banner.hide();
	}

	public static File getFile(String name) {
		return new File(application.getFilesDir(), name);
	}

	static Paint bitmapPaint() {
		// The shared paint reads the aliasing option on each call, so a changed option applies to
		// the next draw.
		bitmapPaint.setFilterBitmap(opAliasing);
		bitmapPaint.setAntiAlias(opAliasing);
		return bitmapPaint;
	}

	public static void drawBitmap(Bitmap bmp) {
		drawBitmap(bmp, 0, 0, mBufferWidth, mBufferHeight, null);
	}

	public static void drawBitmap(Bitmap bmp, int x, int y) {
		drawBitmap(bmp, x, y, null);
	}

	public static void drawBitmap(Bitmap bmp, int x, int y, Paint paint) {
		if (bmp != null)
			drawBitmap(bmp, x, y, bmp.getWidth(), bmp.getHeight(), paint);
	}

	public static void drawBitmap(Bitmap bmp, int x, int y, int width, int height) {
		drawBitmap(bmp, x, y, width, height, null);
	}

	public static void drawBitmap(Bitmap bmp, int x, int y, int width, int height, Paint paint) {
		if (bmp == null)
			return;
		dst.set(x, y, x + width, y + height);
		canvas.drawBitmap(bmp, null, dst, paint == null ? bitmapPaint() : paint);
	}

	/**
	 * Draws the bitmap over x, y, width, height keeping its corners: each corner is a third of the
	 * bitmap, the edges and the centre are stretched.
	 */
	public static void drawBitmap9(Bitmap bmp, int x, int y, int width, int height, Paint paint) {
		if (bmp == null)
			return;
		int bw = bmp.getWidth(), bh = bmp.getHeight();
		// Corners are a third of the bitmap but at most half the target: a 30 x 30 bitmap into 100
		// x 40 gives cw = ch = 10 and columns x, x + 10, x + 90, x + 100; into a width of 12, cw
		// drops to 6.
		int cw = Math.min(bw / 3, width / 2), ch = Math.min(bh / 3, height / 2);
		int[] sx = { 0, cw, bw - cw, bw }, sy = { 0, ch, bh - ch, bh };
		int[] dx = { x, x + cw, x + width - cw, x + width }, dy = { y, y + ch, y + height - ch, y + height };
		Paint p = paint == null ? bitmapPaint() : paint;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				src.set(sx[i], sy[j], sx[i + 1], sy[j + 1]);
				dst.set(dx[i], dy[j], dx[i + 1], dy[j + 1]);
				canvas.drawBitmap(bmp, src, dst, p);
			}
		}
	}

	/**
	 * Draws the bitmap centred on x, y at its size times zoom, turned by angle degrees.
	 */
	public static void drawBitmapAlpha(Bitmap bmp, int x, int y, int angle, float zoom, int alpha) {
		if (bmp != null)
			drawSprite(bmp, x, y, bmp.getWidth() * zoom, bmp.getHeight() * zoom, angle, alpha, opAliasing);
	}

	static void drawSprite(Bitmap bmp, float x, float y, float width, float height, int angle, int alpha, boolean smooth) {
		if (bmp == null)
			return;
		Paint p = bitmapPaint();
		p.setFilterBitmap(smooth || opAliasing);
		p.setAlpha(Math.max(0, Math.min(255, alpha)));
		// save and restore keep the rotation about the sprite's centre from affecting later draws.
		canvas.save();
		canvas.rotate(angle, x, y);
		dst.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
		canvas.drawBitmap(bmp, null, dst, p);
		canvas.restore();
		// The alpha is put back because the same paint serves every other bitmap draw; the filter
		// flag is reset by the next bitmapPaint call.
		p.setAlpha(255);
	}

	public static void drawText(String text, int x, int y, Paint paint) {
		canvas.drawText(text, x, y, paint);
	}

	static void drawFocusRect(int x, int y, int width, int height) {
		focusPaint.setStyle(Paint.Style.STROKE);
		focusPaint.setStrokeWidth(3);
		focusPaint.setColor(Color.YELLOW);
		canvas.drawRect(x, y, x + width, y + height, focusPaint);
	}
}
