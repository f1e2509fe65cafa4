/*
 * Lets the game pass tasks and result callbacks to its host to run.
 */
package game.client.host;

import game.monster.HostResultCallback;
import game.monster.HostTask;

/**
 * Work the game hands to its host.
 */
public interface HostListener {
    void runTask(HostTask task);

    void runHostResult(HostResultCallback callback);
}
