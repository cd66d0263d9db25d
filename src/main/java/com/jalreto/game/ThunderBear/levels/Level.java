/*
 * Plain data holder for one level: bubbles, barrier position codes, a divisibility flag, lives and
 * two time values; the constructor stores the arrays it receives without copying them.
 */
package com.jalreto.game.ThunderBear.levels;

public class Level {
	
	public int index;
	public int[] bubbles;
	public int[] hBlocs;
	public int speed;
	public boolean isDivisible;
	public int life;
	public int time;
	public int startime;
	
	public Level(int _index, int[] _bubbles, int[] _hBlocs, boolean _isDivisible, int _life, int _time, int _startime) {
		index = _index;
		bubbles = _bubbles;
		hBlocs = _hBlocs;
		isDivisible = _isDivisible;
		life = _life;
		time = _time;
		startime = _startime;
	}
}
