/*
 * A lazily made singleton that holds the state of the map being played: the map and terrain, the
 * map width, the monster and effect lists, the selected target and its marker, and the quest and
 * event data. GameContext fills it in create(), and the rest of the game reads its public fields
 * directly.
 */
package game.monster;

import java.util.Vector;

/**
 * The map being played and what is on it.
 */
public final class App {
    private static App instance;
    public int eventLevel;
    public int mapWidth;
    public int team;
    public boolean namedMobShown;
    public Vector monsters = new Vector();
    public Vector spentProjectiles = new Vector();
    public Vector animations = new Vector();
    public Vector attacks = new Vector();
    public Vector hitEffects = new Vector();
    public Terrain terrain;
    public Entity selectedTarget;
    public FloatText targetMarker;
    public Item activeQuest;
    public Item currentTask;
    public EventInfo eventInfo;
    public GameMap map;

    public static App get() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public final GameMap getMap() {
        return this.map;
    }

    /**
     * map is read directly, so until a map is loaded this throws NullPointerException.
     */
    public final boolean isPvp() {
        return this.map.pvp;
    }

    public final Item getActiveQuest() {
        return this.activeQuest;
    }
}
