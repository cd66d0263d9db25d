/*
 * Sprite that draws its number as outlined text near its top-right corner; while its zoom is below
 * 0.25 neither the sprite nor the number is drawn.
 */
package com.jalreto.game.ThunderBear.objects;

import static com.jalreto.game.ThunderBear.LayoutUtils.s;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.engine.Sprite;

public class Pack extends Sprite {

    private String index = "";


    public void setIndex(int number) {
        index = String.valueOf(number);
    }

    @Override
    public void onAction() {
        super.onAction();
    }

    @Override
    public void onRender() {
        if (getZoom() >= 0.25) {
            super.onRender();
            App.GameDrawTextStroke(index, (int)(x+w/2-s(15)),  (int)(y-h/2+s(20)));
        }
    }

}
