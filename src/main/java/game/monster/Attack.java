/*
 * An unchangeable record of one attack: the skill, its start point, its target, the effect, the
 * count and the critical flag. It also keeps two lists that the constructor stores by reference,
 * so anything added to them later shows up here too.
 */
package game.monster;

import java.util.Vector;

/**
 * A shot from (x, y) at a target.
 */
public final class Attack {
    public final int skillId;
    public final int x;
    public final int y;
    public final Entity target;
    public final int effectId;
    public final int count;
    public final boolean critical;
    public final Vector attacks;
    public final Vector hitEffects;

    public Attack(int skillId, int x, int y, Entity target, int effectId, int count, boolean critical, Vector attacks, Vector hitEffects) {
        this.skillId = skillId;
        this.x = x;
        this.y = y;
        this.target = target;
        this.effectId = effectId;
        this.count = count;
        this.critical = critical;
        this.attacks = attacks;
        this.hitEffects = hitEffects;
    }
}
