/* Stand-in for the Bukkit server API, not the real one: only what the plugin and its host call. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.BookMeta;

/**
 * The start: loads the plugin jar named by the first argument in the current folder, then reads
 * lines from standard input: join NAME [op] [NODE...], as NAME LINE, inv NAME, recipes, stop, or a
 * command typed at the console.
 */
public final class Console {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(new File("."));
        // Unlike Bukkit, which loads every jar in its plugins folder, this loads only the jar
        // named by the first argument, with the stubs' loader as parent.
        server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> {
                        String[] all = line.trim().split("\\s+");
                        boolean op = all.length > 2 && all[2].equals("op");
                        server.join(all[1], op, Arrays.copyOfRange(all, op ? 3 : 2, all.length));
                    }
                    case "as" -> server.dispatchCommand(server.getPlayer(words[1]), words[2]);
                    case "inv" -> {
                        for (int slot = 0; slot < 36; slot++) {
                            ItemStack item = server.getPlayer(words[1]).getInventory().getItem(slot);
                            if (item != null) {
                                System.out.println("slot " + slot + ": " + describe(item));
                                if (item.getItemMeta() instanceof BookMeta book) {
                                    System.out.println("  book " + book.getTitle() + " by " + book.getAuthor() + ", pages: " + book.getPages());
                                }
                            }
                        }
                    }
                    case "recipes" -> {
                        for (ShapedRecipe recipe : server.getRecipes()) {
                            for (String row : recipe.getShape()) {
                                System.out.println(row.chars().mapToObj(cell -> recipe.getIngredientMap().get((char) cell)).toList());
                            }
                            System.out.println("  makes " + describe(recipe.getResult()));
                        }
                    }
                    // A method reference works as the console sender only because this stub's
                    // CommandSender declares just sendMessage; Bukkit's declares many more.
                    default -> server.dispatchCommand(System.out::println, line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    private static String describe(ItemStack item) {
        return item.getType() + " x" + item.getAmount() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore();
    }
}
