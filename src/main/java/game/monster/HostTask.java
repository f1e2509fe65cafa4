/*
 * Has a single no-argument method, so a lambda can stand for the work passed to
 * HostListener.runTask.
 */
package game.monster;

/**
 * Work the game hands to its host to run.
 */
public interface HostTask {
    void execute();
}
