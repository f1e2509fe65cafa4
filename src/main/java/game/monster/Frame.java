/*
 * One sprite part: its id, its offset from the owner's anchor and its rotation in degrees.
 */
package game.monster;

/**
 * One sprite of a pose, placed by its offset from the owner's anchor.
 */
public final class Frame {
    public short spriteId;
    public short offsetX;
    public short offsetY;
    public int rotation;

    /**
     * A flipped frame gives rotation - 360, which the painter draws mirrored.
     */
    public final int getRotation(boolean flipped) {
        // Example: 30 flipped gives -330, which Graphics.drawSprite draws mirrored at angle -30. A
        // rotation of 0 flipped gives -360, which is mirrored and not turned.
        return flipped ? this.rotation - 360 : this.rotation;
    }
}
