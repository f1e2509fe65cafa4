/*
 * Its one field is the short id of the monster type, and App keeps such items as the active quest
 * and current task.
 */
package game.monster;

/**
 * A quest or a task that names a monster type.
 */
public final class Item {
    public short monsterId;
}
