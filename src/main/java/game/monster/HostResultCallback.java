/*
 * Has a single no-argument method, so a lambda can carry a result for the host to handle.
 */
package game.monster;

/**
 * A result the game hands to its host to deliver.
 */
public interface HostResultCallback {
    void handle();
}
