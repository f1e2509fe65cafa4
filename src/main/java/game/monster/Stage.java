/*
 * A Tile subclass used for the player singleton and for composed monster bodies. It holds level,
 * facing, skill state and the frames that make up its look. drawAt paints the body, then the head,
 * then the extra parts, all placed from one anchor, and mirrors offsets and rotations when not
 * facing right. groundAt and isBlocked ask the App terrain about footing.
 */
package game.monster;

import java.util.Vector;

/**
 * A character: the player, and the composed body of a monster.
 */
public final class Stage extends Tile {
    private static Stage current;
    public int appearanceMode;
    public int bodyMode;
    public int stance;
    public int facing;
    public int level;
    public boolean altPalette;
    public boolean reducedScale;
    public Behavior behavior;
    public SkillData skillData;
    public Vector parts = new Vector();
    public Frame headPart;
    public Frame bodyPart;

    /**
     * The player.
     */
    public static Stage getCurrent() {
        if (current == null) {
            current = new Stage();
        }
        return current;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Null unless (x, y) is solid; else a tile at x on the top edge of that solid column.
     */
    public static Tile groundAt(int x, int y) {
        Terrain terrain = App.get().terrain;
        if (terrain == null || !terrain.isSolid(x, y)) {
            return null;
        }
        // Rounds y down to its tile row, then climbs while the tile above is solid. With tileSize
        // 16 and y 37 it starts at 32; if y 31 and y 15 are solid but y -1 is not, the top is 0.
        int top = y / terrain.tileSize * terrain.tileSize;
        while (terrain.isSolid(x, top - 1)) {
            top -= terrain.tileSize;
        }
        Tile tile = new Tile();
        tile.moveTo(x, top);
        return tile;
    }

    public final void resetParts() {
        this.headPart = null;
        this.bodyPart = null;
    }

    /**
     * Solid terrain just above the feet.
     */
    public final boolean isBlocked() {
        return App.get().terrain.isSolid(this.cx, this.cy - 1);
    }

    /**
     * Draws body, head and parts at (x, y), mirrored unless facingRight; at 76% when reducedScale,
     * with hue 180 when altPalette.
     */
    public final void drawAt(Graphics g, int x, int y, Vector parts, Frame head, Frame body, boolean facingRight) {
        if (this.altPalette) {
            g.hueEnabled = true;
            g.setHue(180.0F);
        }
        // The body is drawn first so the head and parts sit over it.
        this.drawPart(g, body, x, y, facingRight);
        this.drawPart(g, head, x, y, facingRight);
        for (int i = 0; i < parts.size(); ++i) {
            this.drawPart(g, (Frame) parts.elementAt(i), x, y, facingRight);
        }
        // Hue is shared state on the Graphics, so it is cleared here to keep later sprites
        // unshifted.
        if (this.altPalette) {
            g.resetHue();
            g.hueEnabled = false;
        }
    }

    private void drawPart(Graphics g, Frame part, int x, int y, boolean facingRight) {
        if (part == null) {
            return;
        }
        // Mirroring reflects the part's offset about the anchor x.
        int dx = facingRight ? part.offsetX : -part.offsetX;
        // Left-facing parts take rotation - 360, which Graphics.drawSprite turns into a mirrored
        // sprite.
        int rotation = part.getRotation(!facingRight);
        if (this.reducedScale) {
            // Offsets shrink along with the sprite: (20, -40) at 76% lands at (15, -30) from the
            // anchor, because integer division truncates.
            SpriteUtil.drawScaled(g, part.spriteId, rotation, x + dx * 76 / 100, y + part.offsetY * 76 / 100, 76);
        } else {
            Painter.drawSprite(g, part.spriteId, rotation, x + dx, y + part.offsetY, 33);
        }
    }
}
