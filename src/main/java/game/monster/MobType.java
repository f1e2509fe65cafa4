/*
 * Data for one monster type that is read with the game tables: names, size, range, speed, rank,
 * attack skills and effects, the shot origin frame, and the poses that rows of animations index
 * into.
 */
package game.monster;

/**
 * A monster type. animations rows are indexed by state and hold pose indexes.
 */
public final class MobType {
    public String name;
    public String title;
    public short width;
    public short height;
    public short range;
    public byte speed;
    public byte moveType;
    public byte rank;
    public byte[][] animations;
    public short[] attackSkills;
    public short[] attackEffects;
    public Frame shotOrigin;
    public Pose[] poses;
}
