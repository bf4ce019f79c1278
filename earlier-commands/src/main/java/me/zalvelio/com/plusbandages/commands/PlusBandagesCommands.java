/*
 * Runs the plusbandages command for players only, choosing a branch by argument count: none prints
 * plugin info, one prints the command or permission list, three runs get and four runs give. Get
 * and give build a bandage or medikit stack from config keys, with the checked count as the
 * amount, and add it to the sender's or an online target's inventory. Every branch reads config
 * values and messages through the shared plugin instance. User-facing failures are reported with a
 * configured message rather than Bukkit's usage text.
 */
package me.zalvelio.com.plusbandages.commands;

import java.util.ArrayList;
import java.util.List;

import me.zalvelio.com.plusbandages.PlusBandages;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles /plusbandages: plugin info, the help lists, and get/give of the same bandage and medikit
 * items the crafting recipes produce.
 */
public class PlusBandagesCommands implements CommandExecutor{

	/**
	 * Plugin passed in at construction, read for config values, for messages looked up by key
	 * through getMessage, and for the plugin.yml version.
	 */
	public PlusBandages instance;
	
	public PlusBandagesCommands(PlusBandages instance){
		this.instance = instance;
	}
	
	/**
	 * Returns true whenever the command name matches, even after an error message, so Bukkit never
	 * appends usage text for this command. False is returned only when the name is a different
	 * command.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// getName is the registered command name, not the typed label, so aliases and the
		// plugin-prefixed form also reach this branch.
		if(cmd.getName().equalsIgnoreCase("plusbandages")){
			// Non-players are turned away before any argument is read, so the console cannot use
			// give either.
			if(!(sender instanceof Player)){
				sender.sendMessage(instance.getMessage("PlusBandages.Messages.no-player"));
				return true;
			}
			Player p = (Player) sender;
			if(args.length == 0){
				// §7 is gray and §e yellow, so each label shows gray and its value yellow.
				p.sendMessage("§7Plugin Name: §ePlusBandages");
				p.sendMessage("§7Author: §eSampleAuthor");
				p.sendMessage("§7Version: §e" + instance.getDescription().getVersion());
				p.sendMessage("§7Commands: §e/plusbandages commands");
				p.sendMessage("§7Permissions: §e/plusbandages permissions");
			}
			else if(args.length == 1){
				if(args[0].equalsIgnoreCase("commands")){
					// Operators pass every permission check in this class even without the node.
					if(p.isOp() || p.hasPermission("plusbandages.commands")){
						p.sendMessage("§ePlusBandages §7Commands:");
						p.sendMessage("§e/plusbandages permissions");
						p.sendMessage("§e/plusbandages commands");
						p.sendMessage("§e/plusbandages give <target> <bandage/medikit> <int>");
						p.sendMessage("§e/plusbandages get <bandage/medikit> <int>");
					}
					else{
						p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
					}
				}
				else if(args[0].equalsIgnoreCase("permissions")){
					if(p.isOp() || p.hasPermission("plusbandages.permissions")){
						p.sendMessage("§ePlusBandages §7Permissions:");
						p.sendMessage("§eplusbandages.permissions");
						p.sendMessage("§eplusbandages.commands");
						p.sendMessage("§eplusbandages.give");
						p.sendMessage("§eplusbandages.get");
					}
					else{
						p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
					}
				}
				else{
					p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
				}
			}
			else if(args.length == 3){
				if(args[0].equalsIgnoreCase("get")){
					if(p.isOp() || p.hasPermission("plusbandages.get")){
						if(args[1].equalsIgnoreCase("bandage")){
							// Checked before parseInt so the parse below cannot throw. For
							// example, "64" gives a stack amount of 64, while "0" or "abc" send
							// the not-number message and build no item.
							if(isInt(args[2])){
								// Material, name and lore come from the same config paths used for
								// the recipe result in PlusBandages, so items handed out here
								// match crafted ones. Change both places together. The stack
								// amount is the parsed third argument, above zero.
								ItemStack bandage = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.Material")), Integer.parseInt(args[2]));
								ItemMeta bandagemeta = bandage.getItemMeta();
								bandagemeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.Bandage.Name"));
								List<String> bandagelist = new ArrayList<>();
								// Each lore line has its '&' codes turned into '§' codes, so
								// "&aHeals" becomes green "Heals". A missing Lore key gives an
								// empty list, and the item then has no lore.
								for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.Bandage.Lore")){
									bandagelist.add(ChatColor.translateAlternateColorCodes('&', line));
								}
								bandagemeta.setLore(bandagelist);
								bandage.setItemMeta(bandagemeta);
								// addItem stores what fits and returns a map of the leftover
								// stacks. A non-empty map means part of the amount was not added.
								// Only the message is sent, and the leftover goes nowhere else.
								if(!p.getInventory().addItem(bandage).isEmpty()){
									p.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
								}
							}
							else{
								p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number"));
							}
						}
						else if(args[1].equalsIgnoreCase("medikit")){
							if(isInt(args[2])){
								// Same steps as the bandage branch, with every key read from the
								// MediKit section instead.
								ItemStack medikit = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.Material")), Integer.parseInt(args[2]));
								ItemMeta medikitmeta = medikit.getItemMeta();
								medikitmeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.MediKit.Name"));
								List<String> medikitlist = new ArrayList<>();
								for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.MediKit.Lore")){
									medikitlist.add(ChatColor.translateAlternateColorCodes('&', line));
								}
								medikitmeta.setLore(medikitlist);
								medikit.setItemMeta(medikitmeta);
								if(!p.getInventory().addItem(medikit).isEmpty()){
									p.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
								}
							}
							else{
								p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number"));
							}
						}
						else{
							p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
						}
					}
					else{
						p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
					}
				}
				else{
					p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
				}
			}
			else if(args.length == 4){
				if(args[0].equalsIgnoreCase("give")){
					if(p.isOp() || p.hasPermission("plusbandages.give")){
						// Null unless a matching player is online. In that case %player% in the
						// message becomes the typed name and nothing is given.
						Player target = Bukkit.getServer().getPlayer(args[1]);
						// Returning here skips the item arguments entirely, so an offline name is
						// reported even when the item type or count is also wrong.
						if(target == null){
							p.sendMessage(instance.getMessage("PlusBandages.Messages.player-not-online").replace("%player%", args[1]));
							return true;
						}
						if(args[2].equalsIgnoreCase("bandage")){
							// The count is the fourth argument here, because the target name
							// shifts every later argument by one place.
							if(isInt(args[3])){
								ItemStack bandage = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.Material")), Integer.parseInt(args[3]));
								ItemMeta bandagemeta = bandage.getItemMeta();
								bandagemeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.Bandage.Name"));
								List<String> bandagelist = new ArrayList<>();
								for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.Bandage.Lore")){
									bandagelist.add(ChatColor.translateAlternateColorCodes('&', line));
								}
								bandagemeta.setLore(bandagelist);
								bandage.setItemMeta(bandagemeta);
								// Only the target's inventory changes. Argument errors are reported
								// to the sender, a full inventory to the target.
								if(!target.getInventory().addItem(bandage).isEmpty()){
									target.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
								}
							}
							else{
								p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number"));
							}
						}
						else if(args[2].equalsIgnoreCase("medikit")){
							if(isInt(args[3])){
								ItemStack medikit = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.Material")), Integer.parseInt(args[3]));
								ItemMeta medikitmeta = medikit.getItemMeta();
								medikitmeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.MediKit.Name"));
								List<String> medikitlist = new ArrayList<>();
								for(String line : instance.getConfig().getStringList("PlusBandages.Configurations.Items.MediKit.Lore")){
									medikitlist.add(ChatColor.translateAlternateColorCodes('&', line));
								}
								medikitmeta.setLore(medikitlist);
								medikit.setItemMeta(medikitmeta);
								if(!target.getInventory().addItem(medikit).isEmpty()){
									target.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
								}
							}
							else{
								p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number"));
							}
						}
						else{
							p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
						}
					}
					else{
						p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
					}
				}
				else{
					p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
				}
			}
			else{
				// Reached with two arguments, or with five or more.
				p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
			}
			// True tells Bukkit the command was handled, so the player sees only the configured
			// messages sent above.
			return true;
		}
		// False for any other command name lets Bukkit print that command's usage text from
		// plugin.yml.
		return false;
	}
	
	/**
	 * True for anything Integer.parseInt accepts above zero. For example, "3" passes, while "-3",
	 * "0", "1.5" and "2147483648" (one past the int maximum) fail.
	 */
	private boolean isInt(String value) {
		// A null value also makes parseInt throw NumberFormatException, so it gives false like any
		// other unparseable text.
		try {
			return Integer.parseInt(value) > 0;
		} catch (NumberFormatException exception) {
			return false;
		}
	}
	
}
