/*
 * The base for anything on the map: a position stored as shorts, a size, state and animation
 * fields, and a Tile target. The centre is computed from the overridable edge getters, so a
 * subclass that anchors differently also moves its centre. The drawing and text hooks do nothing
 * by default.
 */
package game.monster;

/**
 * Anything placed on the map. By default (cx, cy) is the top-left corner of a width x height box.
 */
public abstract class Entity {
    public short cx;
    public short cy;
    public int width;
    public int height;
    public int state;
    public int direction;
    public int animFrame;
    public int entityId;
    public int effectTick;
    public boolean flipped;
    public Tile target;

    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public int getLeft() {
        return this.cx;
    }

    public int getRight() {
        return this.cx + this.width;
    }

    public int getTop() {
        return this.cy;
    }

    public int getBottom() {
        return this.cy + this.height;
    }

    /**
     * Example: cx 10 with width 5 gives (10 + 15) / 2 = 12, because integer division truncates.
     */
    public final int getCenterX() {
        return (this.getLeft() + this.getRight()) / 2;
    }

    public final int getCenterY() {
        return (this.getTop() + this.getBottom()) / 2;
    }

    /**
     * State 4 is dead.
     */
    public final boolean isDead() {
        return this.state == 4;
    }

    public final void moveTo(int x, int y) {
        // The casts keep only the low 16 bits, so an x of 40000 becomes -25536.
        this.cx = (short) x;
        this.cy = (short) y;
    }

    public final void setTarget(Tile t) {
        this.target = t;
    }

    public void dispose() {
        this.target = null;
    }

    public void render(Graphics g) {
    }

    public void renderInfo(Graphics g) {
    }

    public int getDrawLayer() {
        return 0;
    }

    public String getHpText() {
        return "";
    }

    public String getDisplayName() {
        return "";
    }
}
