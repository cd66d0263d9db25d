package com.jalreto.game.ThunderBear;

import com.jalreto.game.engine.AppParameters;

/**
 * The game's parameters: its more-games reference and the index of its art pack.
 */
public class AppParams extends AppParameters {
	public AppParams() {
		MMUSIA_REF_COMPLEMENT = "android";
		packOffsets = KHD.OFFSETS;
		packSizes = KHD.SIZES;
	}
}
