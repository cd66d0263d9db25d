/*
 * Drives one ball each frame. onReset puts it at a random spot near the top and starts it faded,
 * setType picks its bitmap and size, and onAction advances x, y, angle, zoom and alpha, which
 * onRender draws. While justLaunched it falls s(8) a frame and fades in. Once it reaches the floor
 * line it bounces, driven by the counter h. isShot and the switch methods are public, so other
 * objects can test it against a Grapple and reverse its motion.
 */
package com.jalreto.game.ThunderBear.objects;

import static com.jalreto.game.ThunderBear.LayoutUtils.s;

import android.graphics.Bitmap;

import com.jalreto.game.ThunderBear.App;
import com.jalreto.game.ThunderBear.stages.PlayStage;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * A ball that drops in while justLaunched, then bounces along the ground line at mBufferHeight -
 * s(App.FLOOR) and turns back at the side walls. Nothing moves while PlayStage.isFrozen, but it is
 * still drawn.
 */
public class Meteorite extends GameObject {

    /**
     * LEFT and RIGHT are the values of directionX, and UP and DOWN are the values of directionY.
     */
    public static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;
    public int x, y, size, directionX, directionY, alpha, type;
    private int angle;
    private Bitmap image;
    /**
     * Bounce phase: it rises by 0.5 a frame while going UP, falls by 0.5 while going DOWN, and
     * goes back to 0 at each floor contact.
     */
    public float h;
    public boolean isCombo, justLaunched;
    private float zoom;

    @Override
    public void onAction() {
        if (!PlayStage.isFrozen) {
            if (directionX == RIGHT) {
                // The angle turns 3 a frame in the direction of travel, so the ball seems to roll.
                angle += 3;
                if (!justLaunched) {
                    x += s(1);
                } else {
                    // Horizontal speed is doubled while the ball is still falling in.
                    x += s(2);
                }
            } else if (directionX == LEFT) {
                angle -= 3;
                if (!justLaunched) {
                    x -= s(1);
                } else {
                    x -= s(2);
                }
            }

            if (justLaunched) {
                y += s(8);
                // Fades in from the 50 set by onReset; once bouncing, alpha is forced to 255.
                alpha += 5;
                // on recycle la balle
                if (y > Game.mBufferHeight - s(App.FLOOR)) {
                    justLaunched = false;
                    // Snaps the ball to one size above the floor line and starts the first bounce
                    // upward with h at 0.
                    y = Game.mBufferHeight - s(App.FLOOR) - size;
                    directionY = UP;
                    h = 0;
                }

            } else {
                // cos(x) keeps zoom between 0.95 and 1.05, so the ball wobbles as x changes.
                zoom = 1 + (float) (Math.cos(x) / 20);
                alpha = 255;

                if (directionY == UP) {
                    h += 0.5;
                } else if (directionY == DOWN) {
                    h -= 0.5;
                }
                // bounce height follows a parabola in h
                y = Game.mBufferHeight - s(App.FLOOR) - size / 2 + s((int) (h * h - (1.35f * size * h)));
                // Turns the ball down once it is higher than the parabola at h = 11, which is 121
                // - 297 = -176 for size 20 and 121 - 371.25, cast to -250, for size 25, so bigger
                // balls bounce higher.
                if (directionY == UP && y < Game.mBufferHeight - s(App.FLOOR) - size / 2 + s((int)(121f - (1.35f * size * 11f)))) {
                    directionY = DOWN;
                }
                // Floor contact resets h and clears isCombo, so a combo lasts only within one
                // bounce.
                if (y > Game.mBufferHeight - s(App.FLOOR) - size) {
                    directionY = UP;
                    isCombo = false;
                    h = 0;
                }

            }

            // On check les collisions murs
            if (x >= Game.mBufferWidth - size / 2) {
                // Wall limits are size/2 from each edge, tested on x. x is not clamped, so it can
                // pass a limit by up to one step before it turns.
                directionX = LEFT;
            }
            if (x <= size / 2) {
                directionX = RIGHT;
            }

        }
    }

    @Override
    public void onRender() {
        // Runs even while frozen, using the zoom and alpha that onAction last set.
        Game.drawBitmapAlpha(image, x, y, angle, zoom, alpha);
    }

    public void switchDirectionX() {
        if (directionX == RIGHT) {
            directionX = LEFT;
        } else {
            directionX = RIGHT;
        }
    }

    public void switchDirectionY() {
        if (directionY == UP) {
            directionY = DOWN;
        } else {
            directionY = UP;
        }
    }

    @Override
    public void onReset() {
        // Random x over the whole width, and y in [0, 50) without s scaling.
        x = (int) (Math.random() * Game.mBufferWidth);
        y = (int) (Math.random() * 50);
        isCombo = false;
        justLaunched = true;
        h = 0;
        alpha = 50;
        zoom = 1;
    }

    /**
     * Restarts the fall. y is re-randomised only when play is not frozen. Types other than 1 to 4
     * leave image and size unchanged.
     */
    public void setType(int _type) {
        justLaunched = true;
        if (!PlayStage.isFrozen) {
            y = (int) (Math.random() * 50);
        }
        type = _type;
        switch (type) {
            case 1:
                image = Game.getBitmap(16);
                size = 13;
                break;
            case 2:
                image = Game.getBitmap(19);
                size = 15;
                break;
            case 3:
                image = Game.getBitmap(17);
                size = 20;
                break;
            case 4:
                image = Game.getBitmap(18);
                size = 25;
                break;

        }
    }

    public boolean isShot(Grapple grapple) {
        // A hit needs the grapple to be shooting, the ball's x within size of the grapple's x, and
        // the ball lower than the grapple's top above the floor line.
        return (x > grapple.x - size && x < grapple.x + size && grapple.shoot && y > Game.mBufferHeight - grapple.size - s(App.FLOOR));
    }

}
