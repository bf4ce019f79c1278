/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit;

public enum Material {
    WRITTEN_BOOK, PAPER, STRING, WHITE_WOOL, RED_DYE, IRON_INGOT, GOLDEN_APPLE
}
