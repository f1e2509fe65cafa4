/*
 * Starts the game as a libGDX desktop app on the LWJGL backend and acts as the host for platform
 * services. main derives a per-install data folder from the executable's path, reads a saved
 * window size, and registers this instance with ServiceLocator and GameContext. It then opens
 * GameWindow and clears a fixed directory tree. The instance methods give the shared game code
 * microphone checks, capture threads, screenshot copying and modal message boxes.
 */
package com.jalnetor.game;

import game.client.app.context.GameContext;
import game.client.app.services.ServiceLocator;
import game.client.host.AppHost;
import game.client.host.HostListener;
import game.client.host.HostMarker;
import game.monster.AppConstants;
import game.monster.AudioCaptureTask;
import game.monster.FileCopyCallback;
import game.monster.HostResultCallback;
import game.monster.HostTask;
import game.monster.StringUtils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Port;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.lwjgl.opengl.Display;

public class DesktopLauncher implements AppHost, HostListener, HostMarker {
	private static DesktopLauncher inst;
	private static String appFolder = "vdtt/";
    public static void main(String[] args) {
        inst = new DesktopLauncher();
    	// Installed first, so the GdxRuntimeException rethrown below from any setup failure
    	// reaches this handler.
    	Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(inst));
		try {
			Gdx.files = new LwjglFiles();
			try{
				// The last path piece before its first dot names the folder: for C:\games\app.exe
				// it is VoDaiPlus/app/. Any failure keeps the default folder.
				String aJarPath[] = getJarDirectory(inst.getClass()).split("!");
				String pathParts[] = StringUtils.split(aJarPath[0],"\\");
				String appNameInPath = pathParts[pathParts.length-1];
				pathParts = StringUtils.split(appNameInPath,".");
				appFolder = AppConstants.dataFolder = "VoDaiPlus/" + pathParts[0] + "/";
			}catch(Exception e){
				e.printStackTrace();
			}
			pendingItems.clear();
    		// Must follow the folder step, since readWindowSize builds its path from appFolder.
    		short[] windowSize = readWindowSize();
    		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
    		ServiceLocator.register(inst);
		    config.width = windowSize[0];
			config.height = windowSize[1];
			config.addIcon("resource/4.png", Files.FileType.Internal);
            config.addIcon("resource/5.png", Files.FileType.Internal);
            config.addIcon("resource/6.png", Files.FileType.Internal);
			config.title = "Võ Đài Gọi Rồng - Client";
			config.resizable = false;
			// GameContext is the GameCore handed to GameWindow, so listener and marker are set
			// before the window starts.
			GameContext.getInstance().listener = inst;
			GameContext.getInstance().marker = inst;
    		
    		new GameWindow(GameContext.getInstance(), config);
    		Gdx.graphics.setWindowedMode(windowSize[0], windowSize[1]);
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
		// Cleanup errors are swallowed so they cannot fail startup after the window is up.
		try{
			File aDir = new File("C:\\VDTT");
			DesktopLauncher.deleteDirectory(aDir);
			aDir.delete();
		}
		catch (Exception ex)
		{
			
		}
    }
    
    /**
     * Accepts only a jar: URL for the class file. The regex cuts it to the file: URL ending in
     * .exe before "!/", which is turned into a local path. Any other URL, or a failed conversion,
     * ends in the RuntimeException.
     */
    private static String getJarDirectory(Class sourceClass) {
	    URL pathFromClass;
	    if ((pathFromClass = sourceClass.getResource(sourceClass.getSimpleName() + ".class")) == null) {
	        throw new RuntimeException("class resource is null");
	    }
	    String url = pathFromClass.toString();
	    if (url.startsWith("jar:file:")) {
	        // strip of packages
	        String path = url.replaceAll("^jar:(file:.*[.]exe)!/.*", "$1");
	        
	        try {
	            return Paths.get(new URL(path).toURI()).toString();
	        } catch (Exception ex) { }
	    }
	    throw new RuntimeException("Invalid Jar File URL String");
	}
    
    /**
     * Depth first, so each subdirectory is emptied before its own delete. The given directory
     * itself is left to the caller. Per-entry errors are skipped so the rest still goes. If
     * listFiles gives null, the outer catch makes the call a no-op.
     */
    private static void deleteDirectory(File file)
	{
		try
		{
		    File[] allContents = file.listFiles();
		    int count = allContents.length;
		    for(int i = 0; i < count; i++)
		    {
		    	File f = allContents[i];
		    	try{
		    		if (f.isDirectory())
		    		{
		    			deleteDirectory(f);
		    		}	 
		    		f.delete();
		    	}catch(Exception e){}
		 	}
		}
		catch (Exception ex)
		{

		}
	}

	private static Vector pendingItems = new Vector();
	
	/**
	 * Reads width then height as two big-endian shorts from arr_sc under the home folder, with
	 * appFolder's slashes turned into backslashes. A missing file, fewer than four bytes, or any
	 * read error yields 1024 by 600.
	 */
	private static short[] readWindowSize()
    {
    	DataInputStream in = null;
        FileInputStream fin = null;
        try
        {
        	String path = System.getProperty("user.home") + "\\" + appFolder.replace("/", "\\") + "arr_sc";
            File inputFile = new File(path);
            if (inputFile.exists())
            {
                fin = new FileInputStream(inputFile);
                byte[] bytes = new byte[(int)inputFile.length()];
                fin.read(bytes, 0, bytes.length);
                in = new DataInputStream(new ByteArrayInputStream(bytes));
                return new short[]{ in.readShort(), in.readShort()};
            }
        }
        catch (Exception e) {
            
        }
        finally
        {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
            }
            try {
                if (fin != null) fin.close();
            } catch (Exception e) {
            }
        }
        return new short[]{1024, 600};
    }
	/**
	 * Holds the last box built by showInputDialog.
	 */
	private JDialog dialog ;
	@Override
	public final void runTask(HostTask task) {
		// Runs synchronously on the caller's thread.
		task.execute();
	}
	@Override
	public final boolean isMicrophoneAvailable() {
		try{
			// Any sound-system failure is reported as no microphone.
			return AudioSystem.isLineSupported(Port.Info.MICROPHONE);
		}catch(Exception e){
			return false;
		}
	}
	@Override
	public final void startAudioCapture(final byte[] buffer) {
		// A new thread per call, so this returns at once.
		new Thread(new AudioCaptureTask(buffer)).start();
	}
	@Override
	public final void saveCapture(final String fileName, final FileCopyCallback callback) {
		// Copies the capture into a fixed folder under the name after its first backslash
		// ("shots\a.png" becomes a.png; "a.png" stays). The callback reports the outcome, and the
		// source is deleted either way.
		FileHandle capture = Gdx.files.external(fileName);
		FileHandle folder;
		try{
			folder = new FileHandle("C:\\GameStudio\\VDTT\\hinhchup\\");
			if (!folder.exists()) folder.file().mkdir();
			capture.copyTo(new FileHandle(folder.file().getAbsolutePath() + "\\" + fileName.substring(fileName.indexOf("\\") + 1)));
			callback.onSuccess();
		}catch(Exception e){
			callback.onFailure();
		}finally{
			if (capture != null) capture.delete();
		}
		
	}
	@Override
	public final void runHostResult(HostResultCallback callback) {
		callback.handle();
	}
	@Override
	public final int showInputDialog(String title, String message) {
		ImageIcon icon = new ImageIcon("5.png");
		// Modal and always on top, it blocks until closed. OK gives option 0; closing leaves a
		// non-numeric value, so -1 is returned.
		JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, icon, null, null);
		dialog = pane.createDialog(null, title);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		dialog.dispose();
		try{
			return Integer.parseInt(pane.getValue().toString());
		}catch(Exception e){}
		return -1;
	}
	@Override
	public final boolean isWindowHidden() {
		// True whenever LWJGL reports the Display not visible.
		if (!Display.isVisible())
		{
			return true;
		}
		return false;
	}

	
}
