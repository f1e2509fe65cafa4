/*
 * A BitmapFont built with flip set, so glyphs read upright under the y-down camera of Graphics.
 * Font.normal holds the shared instance that create() makes.
 */
package game.monster;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * libGDX's built-in default font, flipped for the y-down camera of Graphics.
 */
public final class Font extends BitmapFont {
    public static Font normal;

    public Font() {
        super(true);
    }

    /**
     * Draws the text four times 1 px off in the outline colour, then once on top in colour.
     */
    public static void drawOutlined(Font font, Graphics g, String text, int x, int y, int align, int color, int outline) {
        // Shifts of one pixel left, right, up and down make the outline. The plain pass goes last
        // so the fill sits on top. Every pass also takes the current opacity.
        g.drawText(font, text, x - 1, y, align, outline);
        g.drawText(font, text, x + 1, y, align, outline);
        g.drawText(font, text, x, y - 1, align, outline);
        g.drawText(font, text, x, y + 1, align, outline);
        g.drawText(font, text, x, y, align, color);
    }
}
