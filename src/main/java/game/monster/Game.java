/*
 * A lazily made singleton that GameContext fills from game.json in place. render() raises its tick
 * once per frame.
 */
package game.monster;

/**
 * The game's tables and its tick counter.
 */
public final class Game {
    private static Game instance;
    public MobType[] mobTypes;
    public Skill[] skills;
    public Pose[] looks;
    public StatusTemplate[] statusTemplates;
    public int tick;
    public boolean seasonal;

    public static Game get() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    public static boolean isSeasonal() {
        return get().seasonal;
    }
}
