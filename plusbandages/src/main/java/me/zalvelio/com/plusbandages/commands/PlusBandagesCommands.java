/*
 * Serves the plugin's one chat command to players: with no arguments it prints plugin information,
 * and with one, three or four arguments it lists commands or permission nodes, hands out a written
 * book describing the two configured crafting grids, or creates bandage or medikit items for the
 * sender or for another online player. onCommand dispatches first on the argument count and then
 * on the first word, and checks operator status or the matching permission node before each action
 * except the information screen. Item materials, display names, lore and recipe slots are read
 * from the plugin's config on every call, and player-facing text comes from the plugin's
 * getMessage lookup. isInt guards the item counts, and inventoryIsFull guards the book hand-out.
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
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Keeps no state besides the plugin reference, so every call uses whatever the config holds at
 * that moment and needs no rebuilding of this executor when the values change.
 */
public class PlusBandagesCommands implements CommandExecutor {

    /**
     * Plugin reference for getMessage, getConfig and the description version; every branch past
     * the name check dereferences it, the non-player rejection included, so it must be non-null
     * before any command runs.
     */
    public PlusBandages instance;

    /**
     * Stores the plugin without checks, so a null argument would only fail on the first handled
     * command.
     */
    public PlusBandagesCommands(PlusBandages instance) {
        this.instance = instance;
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        // Only the command "plusbandages" is handled, under whatever label it was typed (an
        // alias or the plugin-prefixed form). Any other command skips every branch and reaches
        // the final return true with no output.
        if (cmd.getName().equalsIgnoreCase("plusbandages")) {
            // Console and command blocks are turned away here, because every action needs a Player
            // for its inventory or messages. This is the only path that returns false, which makes
            // Bukkit also show the command's registered usage text.
            if (!(sender instanceof Player)) {
                sender.sendMessage(instance.getMessage("PlusBandages.Messages.no-player"));
                return false;
            }
            final Player p = (Player) sender;
            // The information screen has no permission check and is shown to every player; only
            // the version line changes, taken from the plugin description.
            if (args.length == 0) {
                p.sendMessage("§7|-------------------------|");
                p.sendMessage("§7Plugin Name: §ePlusBandages");
                p.sendMessage("§7Author: §eExampleAuthor");
                p.sendMessage("§7Version: §e" + instance.getDescription().getVersion());
                p.sendMessage("§7Commands: §e/plusbandages commands");
                p.sendMessage("§7Permissions: §e/plusbandages permissions");
                p.sendMessage("§7|-------------------------|");
            } else if (args.length == 1) {
                if (args[0].equalsIgnoreCase("commands")) {
                    if (p.isOp() || p.hasPermission("plusbandages.commands")) {
                        p.sendMessage("§e|-------------------------|");
                        p.sendMessage("§ePlusBandages §7Commands:");
                        p.sendMessage("§e/plusbandages commands");
                        p.sendMessage("§e/plusbandages permissions");
                        p.sendMessage("§e/plusbandages recipes");
                        p.sendMessage("§e/plusbandages get <bandage/medikit> <int>");
                        p.sendMessage("§e/plusbandages give <target> <bandage/medikit> <int>");
                        p.sendMessage("§e|-------------------------|");
                    } else {
                        p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
                    }
                } else if (args[0].equalsIgnoreCase("permissions")) {
                    if (p.isOp() || p.hasPermission("plusbandages.permissions")) {
                        p.sendMessage("§c|-------------------------|");
                        p.sendMessage("§cPlusBandages §7Permissions:");
                        p.sendMessage("§cplusbandages.commands");
                        p.sendMessage("§cplusbandages.permissions");
                        p.sendMessage("§cplusbandages.recipes");
                        p.sendMessage("§cplusbandages.get");
                        p.sendMessage("§cplusbandages.give");
                        p.sendMessage("§c|-------------------------|");
                    } else {
                        p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
                    }
                } else if (args[0].equalsIgnoreCase("recipes")) {
                    if (p.isOp() || p.hasPermission("plusbandages.recipes")) {
                        // Separator placed between the entries of a page, so each page is one
                        // title line followed by nine grid lines.
                        final String line = "\n";
                        // A new book is built on every call, so edits to the recipe keys or label
                        // messages appear in the next book handed out.
                        final ItemStack recipesbook = new ItemStack(Material.WRITTEN_BOOK);
                        final BookMeta recipesbookmeta = (BookMeta) recipesbook.getItemMeta();
                        recipesbookmeta.setAuthor("ExampleAuthor");
                        recipesbookmeta.setTitle(instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.Name"));
                        final ArrayList<String> pages = new ArrayList<>();
                        // The nine bandage slots are read in row order, left to right, top to
                        // bottom. Each key must hold an exact Material constant name. A missing
                        // key gives null, which makes valueOf throw NullPointerException, and an
                        // unknown name throws IllegalArgumentException. Either exception leaves
                        // the command before a book is made.
                        final Material topleft = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopLeft"));
                        final Material topmiddle = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopMiddle"));
                        final Material topright = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.TopRight"));
                        final Material middleleft = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.MiddleLeft"));
                        final Material middle = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.Middle"));
                        final Material middleright = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.MiddleRight"));
                        final Material bottomleft = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomLeft"));
                        final Material bottommiddle = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomMiddle"));
                        final Material bottomright = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.CustomRecipe.BottomRight"));
                        // Page 0 holds the bandage grid. If TopLeft is STRING and the TopLeft
                        // label message is "Top left", the second line reads "Top left: STRING",
                        // because toString on an enum constant gives its name. Middle and
                        // MiddleRight share a source line but are still joined by the separator,
                        // so they land on separate lines.
                        pages.add(0, instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.Bandage-Recipe") + ":" + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopLeft") + ": " + topleft.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopMiddle") + ": " + topmiddle.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopRight") + ": " + topright.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.MiddleLeft") + ": " + middleleft.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.Middle") + ": " + middle.toString() + line + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.MiddleRight") + ": " + middleright.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomLeft") + ": " + bottomleft.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomMiddle") + ": " + bottommiddle.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomRight") + ": " + bottomright.toString());
                        // The medikit grid reads the same nine slot names under the MediKit
                        // section. The matching locals end in 2, and they need the same exact
                        // constant names.
                        final Material topleft2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopLeft"));
                        final Material topmiddle2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopMiddle"));
                        final Material topright2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.TopRight"));
                        final Material middleleft2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.MiddleLeft"));
                        final Material middle2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.Middle"));
                        final Material middleright2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.MiddleRight"));
                        final Material bottomleft2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomLeft"));
                        final Material bottommiddle2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomMiddle"));
                        final Material bottomright2 = Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.CustomRecipe.BottomRight"));
                        // Page 1 holds the medikit grid, reusing the bandage slot labels, so only
                        // its title line differs from page 0.
                        pages.add(1, instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.MediKit-Recipe") + ":" + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopLeft") + ": " + topleft2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopMiddle") + ": " + topmiddle2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.TopRight") + ": " + topright2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.MiddleLeft") + ": " + middleleft2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.Middle") + ": " + middle2.toString() + line + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.MiddleRight") + ": " + middleright2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomLeft") + ": " + bottomleft2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomMiddle") + ": " + bottommiddle2.toString() + line
                                + instance.getMessage("PlusBandages.Configurations.Items.RecipesBook.BottomRight") + ": " + bottomright2.toString());
                        // The list replaces any pages on the fresh book meta, and it has to be
                        // written back with setItemMeta before the stack carries the pages.
                        recipesbookmeta.setPages(pages);
                        recipesbook.setItemMeta(recipesbookmeta);
                        // The book is added only if the inventory has a completely empty slot.
                        // When it has none, the built book is discarded and only the
                        // inventory-full message is sent.
                        if (inventoryIsFull(p)) {
                            p.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
                        } else {
                            p.getInventory().addItem(recipesbook);
                        }
                    } else {
                        p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
                    }
                } else {
                    // A single word other than commands, permissions or recipes falls here. Its
                    // case is ignored by the checks above.
                    p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
                }
            } else if (args.length == 3) {
                // Three arguments are expected as get, type and count, for example "/plusbandages
                // get bandage 5". The type and count rules match those of give, but the items go
                // to the sender.
                if (args[0].equalsIgnoreCase("get")) {
                    if (p.isOp() || p.hasPermission("plusbandages.get")) {
                        if (args[1].equalsIgnoreCase("bandage")) {
                            if (isInt(args[2])) {
                                // The parsed count, above zero, goes into the ItemStack amount.
                                // The material comes from the Bandage.Material key and must be an
                                // exact Material constant name.
                                final ItemStack bandage = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.Material")), Integer.parseInt(args[2]));
                                final ItemMeta bandagemeta = bandage.getItemMeta();
                                bandagemeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.Bandage.Name"));
                                List<String> bandagelist = new ArrayList<>();
                                // Each configured lore line has its ampersand colour codes turned
                                // into section codes, so "&aHeals" becomes "§aHeals". An empty or
                                // missing list gives an item with empty lore.
                                for(String string : instance.getConfig().getStringList("PlusBandages.Configurations.Items.Bandage.Lore")){
                                    bandagelist.add(ChatColor.translateAlternateColorCodes('&',string));
                                }
                                bandagemeta.setLore(bandagelist);
                                bandage.setItemMeta(bandagemeta);
                                // addItem returns the stacks it could not place. A non-empty
                                // result means only part of the count fit. Whatever fit stays in
                                // the inventory, and the message is the only report of the rest,
                                // which is not given.
                                if (!p.getInventory().addItem(bandage).isEmpty()) {
                                    p.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
                                }
                            } else {
                                // The raw argument is echoed back through %string%. For
                                // "/plusbandages get bandage 0", isInt rejects the zero and the
                                // message shows "0".
                                p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number").replace("%string%", args[2]));
                            }
                        } else if (args[1].equalsIgnoreCase("medikit")) {
                            if (isInt(args[2])) {
                                final ItemStack medikit = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.Material")), Integer.parseInt(args[2]));
                                final ItemMeta medikitmeta = medikit.getItemMeta();
                                medikitmeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.MediKit.Name"));
                                List<String> medikitlist = new ArrayList<>();
                                for(String string : instance.getConfig().getStringList("PlusBandages.Configurations.Items.MediKit.Lore")){
                                    medikitlist.add(ChatColor.translateAlternateColorCodes('&',string));
                                }
                                medikitmeta.setLore(medikitlist);
                                medikit.setItemMeta(medikitmeta);
                                // The same partial-fit rule applies: leftover medikits are
                                // reported, not placed.
                                if (!p.getInventory().addItem(medikit).isEmpty()) {
                                    p.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
                                }
                            } else {
                                p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number").replace("%string%", args[2]));
                            }
                        } else {
                            // The second word was neither bandage nor medikit, so nothing is
                            // created and the count is never checked.
                            p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
                        }
                    } else {
                        p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
                    }
                } else {
                    // Three arguments whose first word is not get, for example a give with the
                    // target left out, are reported as wrong arguments.
                    p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
                }
            } else if (args.length == 4) {
                // Four arguments are expected as give, target name, type and count, for example
                // "/plusbandages give Steve medikit 3".
                if (args[0].equalsIgnoreCase("give")) {
                    if (p.isOp() || p.hasPermission("plusbandages.give")) {
                        // Yields null when no online player matches the name. The lookup runs
                        // before the type and count checks, so an unknown player is reported even
                        // when the other arguments are also invalid.
                        final Player target = Bukkit.getServer().getPlayer(args[1]);
                        if (target == null) {
                            // The name exactly as typed is put into %player%, not a corrected or
                            // matched form.
                            p.sendMessage(instance.getMessage("PlusBandages.Messages.player-not-online").replace("%player%", args[1]));
                        } else if (args[2].equalsIgnoreCase("bandage")) {
                            if (isInt(args[3])) {
                                final ItemStack bandage = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.Bandage.Material")), Integer.parseInt(args[3]));
                                final ItemMeta bandagemeta = bandage.getItemMeta();
                                bandagemeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.Bandage.Name"));
                                List<String> bandagelist = new ArrayList<>();
                                for(String string : instance.getConfig().getStringList("PlusBandages.Configurations.Items.Bandage.Lore")){
                                    bandagelist.add(ChatColor.translateAlternateColorCodes('&',string));
                                }
                                bandagemeta.setLore(bandagelist);
                                bandage.setItemMeta(bandagemeta);
                                // The items go into the target's inventory. Feedback about a bad
                                // count or type goes only to the sender, a full inventory only to
                                // the target.
                                if (!target.getInventory().addItem(bandage).isEmpty()) {
                                    target.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
                                }
                            } else {
                                p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number").replace("%string%", args[3]));
                            }
                        } else if (args[2].equalsIgnoreCase("medikit")) {
                            if (isInt(args[3])) {
                                final ItemStack medikit = new ItemStack(Material.valueOf(instance.getConfig().getString("PlusBandages.Configurations.Items.MediKit.Material")), Integer.parseInt(args[3]));
                                final ItemMeta medikitmeta = medikit.getItemMeta();
                                medikitmeta.setDisplayName(instance.getMessage("PlusBandages.Configurations.Items.MediKit.Name"));
                                List<String> medikitlist = new ArrayList<>();
                                for(String string : instance.getConfig().getStringList("PlusBandages.Configurations.Items.MediKit.Lore")){
                                    medikitlist.add(ChatColor.translateAlternateColorCodes('&',string));
                                }
                                medikitmeta.setLore(medikitlist);
                                medikit.setItemMeta(medikitmeta);
                                if (!target.getInventory().addItem(medikit).isEmpty()) {
                                    target.sendMessage(instance.getMessage("PlusBandages.Messages.inventory-full"));
                                }
                            } else {
                                p.sendMessage(instance.getMessage("PlusBandages.Messages.not-number").replace("%string%", args[3]));
                            }
                        } else {
                            // The target was found but the type word is unknown. No item is made,
                            // and the target receives nothing.
                            p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
                        }
                    } else {
                        p.sendMessage(instance.getMessage("PlusBandages.Messages.no-permission"));
                    }
                } else {
                    // Four arguments with a first word other than give land here.
                    p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
                }
            } else {
                // Two arguments, or five or more, fit no subcommand. For example "/plusbandages
                // get bandage" without a count ends here.
                p.sendMessage(instance.getMessage("PlusBandages.Messages.wrong-args"));
            }
        }
        // Every handled path except the non-player rejection returns true, so argument mistakes
        // are reported only through the wrong-args message and never through Bukkit's usage text.
        return true;
    }

    /**
     * True only for strings Integer.parseInt accepts with a value above zero, so the value must fit
     * in an int. "2147483648" overflows, throws NumberFormatException and gives false, "0" and "-3"
     * give false, while "+5" gives true.
     */
    private boolean isInt(final String string) {
        try {
            return Integer.parseInt(string) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * firstEmpty returns -1 when no slot is empty, so partly filled stacks never count as room.
     * Only the recipe book hand-out uses this check, while get and give rely on what addItem
     * returns.
     */
    private boolean inventoryIsFull(final Player p) {
        return p.getInventory().firstEmpty() == -1;
    }
}
