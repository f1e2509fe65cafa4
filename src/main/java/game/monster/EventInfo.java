/*
 * Active strictly before endTime on the wall clock, so changing the system clock shifts it.
 */
package game.monster;

/**
 * A map event, active until endTime (ms).
 */
public final class EventInfo {
    public long endTime;

    public final boolean isActive() {
        return System.currentTimeMillis() < this.endTime;
    }
}
