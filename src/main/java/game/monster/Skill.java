/*
 * An entry of the skill table. createData makes a new SkillData that points back to this entry on
 * every call.
 */
package game.monster;

/**
 * An entry of the skill table.
 */
public final class Skill {
    public int skillId;
    public int level;
    public int index;

    public final SkillData createData() {
        return new SkillData(this);
    }
}
