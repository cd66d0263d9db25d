/*
 * Keeps a flat table of 48 levels in four runs of twelve, with a static cursor into it. next moves
 * the cursor forward, setCurrentLevel sets it with an upper clamp, and getCurrentLevel returns the
 * entry it points at. The cursor and the pack number are static, so every LevelManager instance
 * shares them. The barrier arrays are shared by reference between levels, so changing one array
 * changes every level that uses it.
 */
package com.jalreto.game.ThunderBear.levels;

import java.util.ArrayList;

public class LevelManager {

	/**
	 * Barrier layouts: each value is a position code from 1 to 6, the same range Bloc.place
	 * switches on, and two-element arrays name two positions. blocs0 is the empty layout used by
	 * the first twelve levels.
	 */
	public static int[] blocs0 = {};
	public static int[] blocs11 = {1};
	public static int[] blocs12 = {2};
	public static int[] blocs13 = {3};
	public static int[] blocs14 = {4};
	public static int[] blocs15 = {5};
	public static int[] blocs16 = {6};
	public static int[] blocs21 = {1, 5};
	public static int[] blocs22 = {2, 6};
	public static int[] blocs23 = {1, 6};
	public static int[] blocs24 = {2, 5};


	//index, bubbles, hBlocs, is a division, life, chrono, startime
	public static Level[] mLevelsPack = {	new Level(0, new int[] {4}, blocs0, false, 2, 120, 60),
											new Level(1, new int[] {3,4,2}, blocs0,	false, 2, 120, 60),
											new Level(2, new int[] {2}, blocs0, true, 2, 60, 30),
											new Level(3, new int[] {3}, blocs0, true, 2, 60, 30),
											new Level(4, new int[] {4}, blocs0,	true, 2, 90, 45),
											new Level(5, new int[] {2,1}, blocs0, true, 2, 60, 30),
											new Level(6, new int[] {2,2}, blocs0, true, 2, 60, 30),
											new Level(7, new int[] {2,2,2}, blocs0, true, 2, 60, 30),
											new Level(8, new int[] {3,2}, blocs0, true, 2, 60, 30),
											new Level(9, new int[] {3,3}, blocs0, true, 3, 60, 30),
											new Level(10, new int[] {4,3}, blocs0, true, 3, 90, 45),
											new Level(11, new int[] {4,4}, blocs0, true, 3, 90, 45),
											
											new Level(0, new int[] {2}, blocs13, true, 1, 30, 20),
											new Level(1, new int[] {3}, blocs11, true, 2, 30, 20),
											new Level(2, new int[] {4}, blocs14, true, 2, 60, 30),
											new Level(3, new int[] {3,1}, blocs15, true, 2, 60, 30),
											new Level(4, new int[] {3,2}, blocs11, true, 2, 60, 30),
											new Level(5, new int[] {4,2}, blocs15, true,3, 60, 30),
											new Level(6, new int[] {3,2,2}, blocs12, true, 3, 60, 30),
											new Level(7, new int[] {3,2,4}, blocs15, true, 3, 90, 45),
											new Level(8, new int[] {3,4,4}, blocs11, true, 3, 90, 45),
											new Level(9, new int[] {3,3,2,4}, blocs15, true, 4, 90, 45),
											new Level(10, new int[] {2,3,4,4}, blocs16, true, 4, 90, 45),
											new Level(11, new int[] {4,4,4,4}, blocs14, true, 4, 120, 60),
											
											new Level(0, new int[] {2,3,2}, blocs21, true, 2, 60, 30),
											new Level(1, new int[] {3,3,2}, blocs22, true, 2, 60, 30),
											new Level(2, new int[] {4,3,2}, blocs23, true, 2, 90, 45),
											new Level(3, new int[] {2,4,4}, blocs22, true, 3, 90, 45),
											new Level(4, new int[] {3,4,4}, blocs24, true,3, 90, 45),
											new Level(5, new int[] {4,4,4}, blocs21, true, 3, 90, 45),
											new Level(6, new int[] {1,2,3,4}, blocs24, true, 2, 60, 30),
											new Level(7, new int[] {3,2,4,2}, blocs23, true, 2, 90, 45),
											new Level(8, new int[] {3,2,4,4}, blocs22, true, 3, 90, 45),
											new Level(9, new int[] {3,3,4,4}, blocs24, true, 4, 90, 45),
											new Level(10, new int[] {2,3,4,4}, blocs23, true, 3, 90, 45),
											new Level(11, new int[] {3,4,4,4}, blocs21, true, 4, 120, 60),
											
											new Level(0, new int[] {2,3,2,4}, blocs22, true, 1, 60, 30),
											new Level(1, new int[] {3,3,2,2}, blocs21, true, 1, 60, 30),
											new Level(2, new int[] {4,3,2,3}, blocs22, true, 1, 60, 30),
											new Level(3, new int[] {2,4,4,2}, blocs24, true, 2, 90, 45),
											new Level(4, new int[] {3,4,4,3}, blocs23, true,2, 90, 45),
											new Level(5, new int[] {4,4,4,1}, blocs21, true, 2, 90, 45),
											new Level(6, new int[] {1,2,3,4,1}, blocs21, true, 1, 60, 30),
											new Level(7, new int[] {3,2,4,2,3}, blocs22, true, 1, 90, 45),
											new Level(8, new int[] {3,2,4,4,2}, blocs23, true, 2, 90, 45),
											new Level(9, new int[] {3,3,3,4,4}, blocs24, true, 2, 90, 45),
											new Level(10, new int[] {2,3,4,4,4}, blocs23, true, 2, 120, 60),
											new Level(11, new int[] {4,4,4,4,4}, blocs21, true, 3, 150, 75)														
											};
		
	/**
	 * Index into the flat mLevelsPack array, valid from 0 to 47. Level.index restarts at 0 in each
	 * run of twelve, so it equals current_level % 12; for example, array entry 27 has index 3.
	 */
	public static int current_level = 0;
	/**
	 * Only stored by setCurrentLevelPack; getCurrentLevel does not read it, so which level is
	 * returned depends on current_level alone.
	 */
	public static int current_pack = 0;
	
	public static ArrayList<Level[]> mLevelPacks;

	/**
	 * Resets the shared static cursor, so creating a new instance also moves any existing instance
	 * back to entry 0.
	 */
	public LevelManager() {
		current_level = 0;
	}
	
	public void next() {
		// Stops at the last entry: at 47 a call leaves current_level unchanged instead of running
		// past the array.
		if (current_level < mLevelsPack.length - 1) {
			current_level ++;
		}
	}	

	public void setCurrentLevel(int level) {		
		// Values at or above the table length clamp to the last entry, so setCurrentLevel(60)
		// stores 47; smaller values are stored as given.
		if (level >= mLevelsPack.length) {
			current_level = mLevelsPack.length - 1;
		} else {
			current_level = level;
		}
	}
	
	public void setCurrentLevelPack(int _pack) {
		LevelManager.current_pack = _pack;
	}

	/**
	 * Reads the shared static cursor, so the result reflects the latest next or setCurrentLevel
	 * call made through any instance.
	 */
	public Level getCurrentLevel() {
		return mLevelsPack[current_level];
	}
}
