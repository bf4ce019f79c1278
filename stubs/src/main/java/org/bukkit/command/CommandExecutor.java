/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
