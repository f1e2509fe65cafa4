/*
 * Tells the game whether the host's save of a capture succeeded or failed.
 */
package game.monster;

/**
 * Told whether the host saved a capture.
 */
public interface FileCopyCallback {
    void onSuccess();

    void onFailure();
}
