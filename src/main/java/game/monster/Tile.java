package game.monster;

/**
 * A spot on the map: a piece of ground, or what a monster targets.
 */
public class Tile extends Entity {
}
