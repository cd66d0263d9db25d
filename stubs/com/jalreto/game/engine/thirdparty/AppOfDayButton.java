// Stand-in for the maker's app-of-the-day promotion: a button showing the autopromo_square
// drawable. There is no promotion service here, so a click promotes nothing.
package com.jalreto.game.engine.thirdparty;

import android.graphics.BitmapFactory;

import com.jalreto.game.ThunderBear.R;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.ImageButton;

public class AppOfDayButton extends ImageButton {
	public AppOfDayButton(int x, int y, int w, int h) {
		super(x, y, w, h, null, BitmapFactory.decodeResource(Game.getContext().getResources(), R.drawable.autopromo_square));
	}
}
