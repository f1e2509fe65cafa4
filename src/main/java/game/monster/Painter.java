/*
 * Draws at 100% scale. Effects share the sprite id space, offset by 10000.
 */
package game.monster;

/**
 * Static helpers that draw sprites and effects at full size through a Graphics.
 */
public final class Painter {
    private Painter() {
    }

    public static void drawSprite(Graphics g, int id, int rotation, int x, int y, int anchor) {
        g.drawSprite(id, rotation, x, y, anchor, 100);
    }

    /**
     * Effect e is sprite 10000 + e.
     */
    public static void drawEffect(Graphics g, int effectId, int rotation, int x, int y, int anchor) {
        // Example: effect 1 loads resource/sprite/10001.png through Graphics.
        g.drawSprite(10000 + effectId, rotation, x, y, anchor, 100);
    }
}
