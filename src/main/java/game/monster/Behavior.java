/*
 * Pairs skill data with the stage that runs it and that stage's target. Building one turns the
 * stage to face the target, so a target at cx 10 with the stage at cx 40 gives facing 3.
 */
package game.monster;

/**
 * A skill that a composed body runs.
 */
public final class Behavior {
    public final SkillData data;
    public final Stage stage;
    public final Entity target;

    /**
     * Turns the stage toward the target: facing 3 when the target is left of it, else 2.
     */
    public Behavior(SkillData data, Stage stage, Entity target) {
        this.data = data;
        this.stage = stage;
        this.target = target;
        stage.facing = target.cx < stage.cx ? 3 : 2;
    }
}
