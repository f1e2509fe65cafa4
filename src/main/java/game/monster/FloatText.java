/*
 * An Entity that draws one effect sprite at the position fixed when it is built.
 */
package game.monster;

/**
 * An effect shown at a spot, such as the teleport puff or the target marker.
 */
public final class FloatText extends Entity {
    private final int effectId;

    public FloatText(int effectId, int x, int y, int loops) {
        this.effectId = effectId;
        this.moveTo(x, y);
    }

    @Override
    public final void render(Graphics g) {
        // Anchor 3 sets bits 1 and 2, which centres the sprite on (cx, cy) both ways.
        Painter.drawEffect(g, this.effectId, 0, this.cx, this.cy, 3);
    }
}
