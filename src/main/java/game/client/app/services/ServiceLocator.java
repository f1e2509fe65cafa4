/*
 * Keeps in a static field the AppHost that the launcher passes to register; a later call replaces
 * it.
 */
package game.client.app.services;

import game.client.host.AppHost;

/**
 * Keeps the host that the launcher registers.
 */
public final class ServiceLocator {
    private static AppHost host;

    public static void register(AppHost host) {
        ServiceLocator.host = host;
    }
}
