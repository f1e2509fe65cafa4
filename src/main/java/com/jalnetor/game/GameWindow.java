/*
 * Opens the LWJGL window for the given GameCore and sends its exit call to GameCore.requestExit
 * rather than the backend's own shutdown.
 */
package com.jalnetor.game;

import game.monster.GameCore;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public final class GameWindow extends LwjglApplication {

	public GameWindow(GameCore core,
			LwjglApplicationConfiguration config) {
		super(core, config);
	}
	
	public final void exit(){
		GameCore.requestExit();
	}
}
