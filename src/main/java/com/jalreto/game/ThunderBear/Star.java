/*
 * Serializable pair of per-level flags saved in a list by StarsManager.
 */
package com.jalreto.game.ThunderBear;

import java.io.Serializable;

public class Star implements Serializable {
	public boolean life;
	public boolean time;

	public Star(boolean _life, boolean _time) {
		life = _life;
		time = _time;
	}
}
