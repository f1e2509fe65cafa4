/*
 * An Entity with a kind and a power. release sets both and moves it to (x, y) in one call.
 */
package game.monster;

/**
 * A projectile a monster holds until it is released.
 */
public final class Projectile extends Entity {
    public int kind;
    public int power;

    /**
     * Releases it at (x, y) with that kind and power.
     */
    public final void release(int kind, int power, int x, int y) {
        this.kind = kind;
        this.power = power;
        this.moveTo(x, y);
    }
}
