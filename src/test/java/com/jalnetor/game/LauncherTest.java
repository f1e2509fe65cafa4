/*
 * Runs the desktop client in a child JVM whose main prints the window size, hidden and paused
 * flags and monster count from the render thread, then asks the app to exit. The parent checks
 * that output and a zero exit code. It does so once with a stored window size and once with a size
 * file too short to read.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import game.client.app.context.GameContext;
import game.monster.App;
import game.monster.StringUtils;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Starts the client in its own process, as a user does, and closes it. LWJGL 2 has Linux natives
 * for x86 only, so this is skipped on other machines.
 */
public class LauncherTest {
    /**
     * The process under test: starts the client, reports what it shows, then asks it to close.
     */
    public static void main(String[] args) throws Exception {
        DesktopLauncher.main(args);
        Thread.sleep(2000);
        // postRunnable runs on the render thread, where the Gdx.graphics values are read.
        Gdx.app.postRunnable(() -> {
            System.out.println("size " + Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
            System.out.println("hidden " + GameContext.getInstance().marker.isWindowHidden() + " paused " + StringUtils.isRenderPaused());
            System.out.println("monsters " + App.get().monsters.size());
            Gdx.app.exit();
        });
        // Keeps main from returning so the process ends through the client's exit.
        Thread.sleep(30000);
    }

    private static String start(byte[] sizeFile) throws Exception {
        // Tests run in target/, so what the client leaves goes with it.
        File dir = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "launch").toFile();
        if (sizeFile != null) {
            // readWindowSize joins user.home and the data folder with backslashes.
            Files.write(new File(dir, "home\\vdtt\\arr_sc").toPath(), sizeFile);
        }
        File log = new File(dir, "out.txt");
        // Same classpath, user.home inside the temporary folder so the size file is found, and
        // output plus errors merged into out.txt.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + dir + "/home", LauncherTest.class.getName()).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        assertTrue("the client closed", process.waitFor(60, TimeUnit.SECONDS));
        String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertEquals("exit through GameCore.requestExit: " + out, 0, process.exitValue());
        assertTrue(out, out.contains("hidden false paused false"));
        assertTrue(out, out.contains("monsters 5"));
        return out;
    }

    @Test
    public void windowOpensAtTheStoredSizeOrTheDefaultAndClosesThroughRequestExit() throws Exception {
        String arch = System.getProperty("os.arch");
        // assumeTrue marks the test skipped, not failed, on other architectures.
        assumeTrue("LWJGL 2 has no natives for " + arch, arch.matches("amd64|x86_64|x86|i386"));
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        DataOutputStream size = new DataOutputStream(stored);
        // DataOutputStream writes big-endian shorts: width 800, then height 480.
        size.writeShort(800);
        size.writeShort(480);
        assertTrue(start(stored.toByteArray()).contains("size 800x480"));
        // One byte cannot hold two shorts, so the client falls back to 1024x600.
        assertTrue(start(new byte[] {1}).contains("size 1024x600"));
    }
}
