package com.jalreto.game.engine;

/**
 * What the game hands the engine: its reference for the more-games service and the index of its
 * art pack (where each entry starts and how many bytes it has).
 */
public class AppParameters {
	public String MMUSIA_REF_COMPLEMENT;
	public int[] packOffsets;
	public int[] packSizes;
}
