/*
 * Pairs a status id with its icon; iconId 0 or less means no icon.
 */
package game.monster;

/**
 * The table entry of a status.
 */
public final class StatusTemplate {
    public int id;
    public short iconId;
}
