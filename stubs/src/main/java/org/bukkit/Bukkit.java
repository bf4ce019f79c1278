/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }
}
