/*
 * Counts ticks down while it tracks a position it is given. draw paints the effect centred, with
 * anchor 3, on the spot last passed to tick.
 */
package game.monster;

/**
 * An effect over a monster for a number of ticks, following the spot it is given.
 */
public final class Overlay {
    private final int effectId;
    private int ticks;
    private int x;
    private int y;

    public Overlay(int effectId, int ticks) {
        this.effectId = effectId;
        this.ticks = ticks;
    }

    /**
     * Follows (x, y); true once its ticks are spent.
     */
    public final boolean tick(int x, int y) {
        this.x = x;
        this.y = y;
        // The decrement comes first, so 3 ticks end on the third call, and a start of 0 or less
        // ends on the first call.
        return --this.ticks <= 0;
    }

    public final void draw(Graphics g) {
        Painter.drawEffect(g, this.effectId, 0, this.x, this.y, 3);
    }
}
