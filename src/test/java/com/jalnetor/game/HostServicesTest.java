/*
 * Calls DesktopLauncher's host services directly and checks their effects: task runners, saving
 * screenshots, modal dialogs, the uncaught-exception handler and microphone capture. Dialogs are
 * answered from a watcher thread started by answer before the blocking call, because that call
 * returns only once the dialog is closed or clicked. The watcher records what it saw into a list
 * the test reads afterwards.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.monster.FileCopyCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The services DesktopLauncher offers the game, each called as the game calls it. The dialog
 * tests need a display (Xvfb); the microphone is the stand-in in stubs/.
 */
public class HostServicesTest {
    private final DesktopLauncher host = new DesktopLauncher();

    @Test
    public void tasksAndResultsRun() {
        // Counters live in an array so the lambdas can change them; reading {1, 1} right after the
        // calls shows both ran once before returning.
        final int[] runs = new int[2];
        this.host.runTask(() -> runs[0]++);
        this.host.runHostResult(() -> runs[1]++);
        assertArrayEquals(new int[] {1, 1}, runs);
    }

    @Test
    public void saveCaptureCopiesIntoTheCaptureFolderAndDeletesTheSource() throws Exception {
        Gdx.files = new LwjglFiles();
        File home = new File(System.getProperty("user.home"));
        home.mkdirs();
        final List<String> told = new ArrayList<String>();
        FileCopyCallback callback = new FileCopyCallback() {
            public void onSuccess() {
                told.add("success");
            }

            public void onFailure() {
                told.add("failure");
            }
        };
        // On Linux "tmp\\shot1.png" is one file name containing a backslash, not a subfolder;
        // saveCapture is given the same path relative to user.home.
        Files.write(new File(home, "tmp\\shot1.png").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(home, "shot2.png").toPath(), new byte[] {4});
        this.host.saveCapture("tmp\\shot1.png", callback);
        this.host.saveCapture("shot2.png", callback);
        // A missing source reports onFailure rather than throwing, so the callback list ends with
        // failure.
        this.host.saveCapture("missing.png", callback);
        assertEquals(Arrays.asList("success", "success", "failure"), told);
        assertFalse(new File(home, "tmp\\shot1.png").exists());
        assertFalse(new File(home, "shot2.png").exists());
        // On Linux the Windows folder is one odd name in the working directory, and the copy
        // lands beside it under that name and a backslash.
        String folder = new File("C:\\GameStudio\\VDTT\\hinhchup\\").getAbsolutePath();
        assertTrue(new File(folder).isDirectory());
        // Only the last name survives: the tmp\\ prefix of the first source is not part of its
        // copy's name.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(folder + "\\shot1.png").toPath()));
        assertArrayEquals(new byte[] {4}, Files.readAllBytes(new File(folder + "\\shot2.png").toPath()));
    }

    /**
     * Waits for the dialog, keeps its title and message, then clicks its button or closes it.
     */
    private static List<String> answer(final boolean click) {
        final List<String> seen = new ArrayList<String>();
        Thread closer = new Thread(() -> {
            // Polls every 50 ms for about 10 seconds and stops once a dialog has been recorded.
            for (int i = 0; i < 200 && seen.isEmpty(); ++i) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        JDialog dialog = (JDialog) window;
                        // Assumes the dialog's first content component is its JOptionPane.
                        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                        seen.add(dialog.getTitle() + ": " + pane.getMessage());
                        // The click or close runs on the Swing event thread, where Swing
                        // components are meant to be touched.
                        SwingUtilities.invokeLater(() -> {
                            if (click) {
                                find(pane).doClick();
                            } else {
                                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        return seen;
    }

    private static JButton find(Container container) {
        for (Component each : container.getComponents()) {
            // Depth-first in component order, so the first button found wins; null when the tree
            // has none.
            JButton button = each instanceof JButton ? (JButton) each : each instanceof Container ? find((Container) each) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void errorDialogReturnsTheChoiceOrMinusOne() {
        List<String> seen = answer(true);
        // The first button of the pane yields choice 0.
        assertEquals(0, this.host.showInputDialog("Lỗi", "Hết bộ nhớ"));
        assertEquals(Arrays.asList("Lỗi: Hết bộ nhớ"), seen);
        answer(false);
        // Closing the window instead of choosing gives -1.
        assertEquals(-1, this.host.showInputDialog("Lỗi", "đóng"));
        seen = answer(false);
        // The handler shows the same titled dialog with the exception's toString as its message.
        new UncaughtHandler(this.host).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(Arrays.asList("Lỗi: java.lang.IllegalStateException: boom"), seen);
    }

    @Test
    public void microphoneCapturesTheToneOnItsOwnThread() throws Exception {
        assertTrue(this.host.isMicrophoneAvailable());
        // 16000 bytes hold 8000 two-byte samples.
        byte[] buffer = new byte[16000];
        this.host.startAudioCapture(buffer);
        // Waits up to about 5 seconds for the last sample to turn non-zero, a sign the capture
        // thread has filled the buffer.
        for (int i = 0; i < 100 && buffer[buffer.length - 1] == 0 && buffer[buffer.length - 2] == 0; ++i) {
            Thread.sleep(50);
        }
        int silent = 0;
        for (int i = 0; i < buffer.length; i += 2) {
            silent += buffer[i] == 0 && buffer[i + 1] == 0 ? 1 : 0;
        }
        // Fewer than 100 all-zero samples out of 8000 counts as sound.
        assertTrue("samples of the tone, not silence: " + silent, silent < 100);
    }
}
