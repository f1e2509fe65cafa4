/*
 * Keeps a final reference to the Skill it was made from.
 */
package game.monster;

/**
 * One use of a skill.
 */
public final class SkillData {
    public final Skill skill;

    public SkillData(Skill skill) {
        this.skill = skill;
    }
}
