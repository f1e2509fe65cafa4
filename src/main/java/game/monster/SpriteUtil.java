/*
 * Anchor 33 sets bit 1, horizontal centre, and bit 32, bottom edge, as Graphics.drawSprite reads
 * them.
 */
package game.monster;

/**
 * Draws a sprite scaled by a percentage, anchored at its bottom centre.
 */
public final class SpriteUtil {
    private SpriteUtil() {
    }

    public static void drawScaled(Graphics g, int id, int rotation, int x, int y, int percent) {
        g.drawSprite(id, rotation, x, y, 33, percent);
    }
}
