/*
 * Filled by field name from the map entry of map.json: the map id and whether the map is PvP.
 */
package game.monster;

/**
 * The map being played.
 */
public final class GameMap {
    public int id;
    public boolean pvp;
}
