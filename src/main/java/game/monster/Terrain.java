/*
 * Reports whether a pixel point lies in a '#' cell of a character grid.
 */
package game.monster;

/**
 * The map's ground: a grid of rows of tileSize px cells, '#' solid.
 */
public final class Terrain {
    public int tileSize;
    public String[] rows;

    /**
     * Outside the grid nothing is solid.
     */
    public final boolean isSolid(int x, int y) {
        if (x < 0 || y < 0 || this.rows == null) {
            return false;
        }
        int row = y / this.tileSize;
        int col = x / this.tileSize;
        // Rows may differ in length; a column past a row's end is not solid.
        return row < this.rows.length && col < this.rows[row].length() && this.rows[row].charAt(col) == '#';
    }
}
