/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The host: loads one plugin in its folder, keeps its commands, recipes and the online players. */
public class Server {

    private final File folder;
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void addRecipe(ShapedRecipe recipe) {
        recipes.add(recipe);
    }

    public List<ShapedRecipe> getRecipes() {
        return recipes;
    }

    /** The online player of that name, in any letter case, else null. */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public Player join(String name, boolean op, String... permissions) {
        Player player = new Player(name, op, permissions);
        players.put(name.toLowerCase(Locale.ROOT), player);
        return player;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Reads plugin.yml from the loader, creates the main class, makes its commands and enables it. */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        description.getCommands().forEach((name, settings) ->
                commands.put(name.toLowerCase(Locale.ROOT), new PluginCommand(name, String.valueOf(settings.get("usage")))));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        if (plugin != null) {
            plugin.onDisable();
        }
    }

    /** Runs a typed command line; when its executor returns false, the sender gets the usage. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage());
        }
        return true;
    }
}
