/*
 * Holds the frames of one pose. applyTo appends them to a caller's parts list and makes a new copy
 * of each frame when mirroring.
 */
package game.monster;

import java.util.Vector;

/**
 * A set of sprite frames.
 */
public final class Pose {
    public Frame[] frames;

    /**
     * Adds the frames to parts; mirrored copies have offsetX negated.
     */
    public final void applyTo(Vector parts, boolean mirrored) {
        for (int i = 0; i < this.frames.length; ++i) {
            Frame frame = this.frames[i];
            // Mirroring copies the frame so the shared pose frames stay unchanged; the rotation is
            // copied as it is.
            if (mirrored) {
                Frame copy = new Frame();
                copy.spriteId = frame.spriteId;
                // Example: offsetX 12 becomes -12, and -32768 comes back as -32768 after the short
                // cast.
                copy.offsetX = (short) -frame.offsetX;
                copy.offsetY = frame.offsetY;
                copy.rotation = frame.rotation;
                frame = copy;
            }
            parts.add(frame);
        }
    }
}
