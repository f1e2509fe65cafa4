/*
 * Prints the stack trace of an error that nothing caught, then shows its string form in the host's
 * input dialog under a fixed title. String.valueOf goes through Throwable.toString, which is the
 * class name plus any message, so an error with a null message still shows its class.
 */
package com.jalnetor.game;

/**
 * Shows an error that nothing caught in the launcher's dialog.
 */
public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	private final DesktopLauncher host;

	public UncaughtHandler(DesktopLauncher host) {
		this.host = host;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable error) {
		error.printStackTrace();
		host.showInputDialog("Lỗi", String.valueOf(error));
	}
}
