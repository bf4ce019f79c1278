/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit.event;

public interface Listener {
}
