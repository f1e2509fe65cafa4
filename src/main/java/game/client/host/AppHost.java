/*
 * Lists the desktop services the game calls on its host: microphone check and capture, saving a
 * capture with a result callback, and a dialog.
 */
package game.client.host;

import game.monster.FileCopyCallback;

/**
 * The desktop services the game asks of its host.
 */
public interface AppHost {
    boolean isMicrophoneAvailable();

    void startAudioCapture(byte[] buffer);

    void saveCapture(String fileName, FileCopyCallback callback);

    int showInputDialog(String title, String message);
}
