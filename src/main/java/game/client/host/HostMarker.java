/*
 * A single query the game uses to learn whether its window is hidden.
 */
package game.client.host;

/**
 * Lets the game ask whether its window is hidden.
 */
public interface HostMarker {
    boolean isWindowHidden();
}
