/*
 * Bukkit plugin entry point that, on enable, keeps a static reference to itself, registers the
 * event listener and the command executor, makes sure config.yml exists, and then builds two
 * custom items from configuration: a bandage and a medi kit. Each item gets its material, display
 * name and coloured lore from config keys, and is made the result of a full 3x3 shaped recipe
 * whose nine ingredients are also read from config. Every item setting is looked up through
 * getConfig, so the config setup runs before any item is built. On disable the static reference is
 * cleared and the configuration is reloaded and saved.
 */
package me.zalvelio.com.plusbandages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zalvelio.com.plusbandages.commands.PlusBandagesCommands;
import me.zalvelio.com.plusbandages.events.PlusBandagesEvents;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PlusBandages extends JavaPlugin {
	
	/**
	 * Set at the start of onEnable and cleared in onDisable, so getInstance returns null before
	 * enabling and after disabling.
	 */
	public static PlusBandages instance;
	
	public void onEnable(){
		instance = this;
		getServer().getLogger().info("PlusBandages version: " + getDescription().getVersion());
		PluginManager pm = getServer().getPluginManager(); 
		pm.registerEvents(new PlusBandagesEvents(this), this);
		getCommand("plusbandages").setExecutor(new PlusBandagesCommands(this));
		createConfig();
		
		// Material.valueOf needs the exact enum constant name, such as "PAPER"; an unknown name or
		// a missing key throws, and the rest of onEnable, including both recipes, does not run.
		ItemStack bandage = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.Material")));
		ItemMeta bandagemeta = bandage.getItemMeta();
		bandagemeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.Bandage.Name"));
		List<String> bandagelist = new ArrayList<>();
		// A missing Lore key yields an empty list, so the item simply gets no lore lines.
		for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.Bandage.Lore")){
			// translateAlternateColorCodes turns '&' into the section sign only where a valid
			// colour or format code follows, so "&aClean cloth" gets green text while a lone '&'
			// is kept.
			bandagelist.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		bandagemeta.setLore(bandagelist);
		bandage.setItemMeta(bandagemeta);
		ShapedRecipe bandagerecipe = new ShapedRecipe(bandage);
		// Rows run top to bottom and nine distinct letters give each grid slot its own config key,
		// so crafting needs all nine slots filled with exactly the configured materials in this
		// layout.
		bandagerecipe.shape("ABC", "DEF", "GHI");
		bandagerecipe.setIngredient('A', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopLeft")));
		bandagerecipe.setIngredient('B', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopMiddle")));
		bandagerecipe.setIngredient('C', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopRight")));
		bandagerecipe.setIngredient('D', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.MiddleLeft")));
		bandagerecipe.setIngredient('E', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.Middle")));
		bandagerecipe.setIngredient('F', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.MiddleRight")));
		bandagerecipe.setIngredient('G', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomLeft")));
		bandagerecipe.setIngredient('H', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomMiddle")));
		bandagerecipe.setIngredient('I', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomRight")));
		Bukkit.getServer().addRecipe(bandagerecipe);
		
		ItemStack medikit = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.Material")));
		ItemMeta medikitmeta = medikit.getItemMeta();
		medikitmeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.MediKit.Name"));
		List<String> medikitlist = new ArrayList<>();
		for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.MediKit.Lore")){
			medikitlist.add(ChatColor.translateAlternateColorCodes('&', line));
		}
		medikitmeta.setLore(medikitlist);
		medikit.setItemMeta(medikitmeta);
		ShapedRecipe medikitrecipe = new ShapedRecipe(medikit);
		// Same layout as the bandage recipe, with its own letters and with the MediKit config keys
		// for each slot.
		medikitrecipe.shape("JKL", "MNO", "PQR");
		medikitrecipe.setIngredient('J', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopLeft")));
		medikitrecipe.setIngredient('K', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopMiddle")));
		medikitrecipe.setIngredient('L', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopRight")));
		medikitrecipe.setIngredient('M', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.MiddleLeft")));
		medikitrecipe.setIngredient('N', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.Middle")));
		medikitrecipe.setIngredient('O', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.MiddleRight")));
		medikitrecipe.setIngredient('P', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomLeft")));
		medikitrecipe.setIngredient('Q', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomMiddle")));
		medikitrecipe.setIngredient('R', Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomRight")));
		Bukkit.getServer().addRecipe(medikitrecipe);
	}
	
	public void onDisable(){
		// Cleared before the config calls, so anything using getInstance during shutdown sees
		// null.
		instance = null;
		// Read config.yml again first, so edits made to the file while the server ran are kept.
		reloadConfig();
		saveConfig();
	}
	
	public static PlusBandages getInstance(){
		return instance;
	}
	
	private void createConfig(){
		// Points at the file on disk, not the loaded configuration, to decide whether defaults
		// still need writing.
		File config = new File(getDataFolder(), "config.yml");

		if (!config.exists()) {
			// copyDefaults(true) makes the following save write the default values along with any
			// set ones, which creates the file on first start.
			getConfig().options().copyDefaults(true);
			saveConfig();
			getServer().getLogger().info("PlusBandages: config.yml has been created!");
		} else {
			saveConfig();
			getServer().getLogger().info("PlusBandages: config.yml has been loaded!");
		}
	}
	
	public String getMessage(String message){
		// Unlike the lore handling, this replaces every '&' with the section sign, whether or not
		// a colour code follows; a missing key makes getString return null and the replace call
		// throws.
		return getConfig().getString(message).replace("&", "§");
	}
	
	
	
}
