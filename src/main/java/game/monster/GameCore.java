/*
 * The ApplicationAdapter base of the game. requestExit shuts the running listener down itself and
 * then ends the JVM.
 */
package game.monster;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;

/**
 * The game's application listener; the window's exit comes here.
 */
public abstract class GameCore extends ApplicationAdapter {
    /**
     * Pauses and disposes the running listener, then ends the program. It must not call
     * Gdx.app.exit(), since the window's exit calls back here.
     */
    public static void requestExit() {
        ApplicationListener listener = Gdx.app.getApplicationListener();
        listener.pause();
        listener.dispose();
        // System.exit does not return, so nothing after a requestExit call runs.
        System.exit(0);
    }
}
