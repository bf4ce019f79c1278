/*
 * Each test builds a new Server over a JUnit temporary folder and loads the plugin through the
 * test's own class loader, so the plugin's config.yml is written under plugins/PlusBandages there.
 * Tests then read back what the plugin left behind: the saved config, the registered listener, the
 * two shaped recipes, and the messages and inventory slots of players made with server.join.
 * Commands go through server.dispatchCommand, which passes the words after the label to the
 * plugin's executor and adds the usage line when it returns false. Helpers flatten a recipe into
 * nine cells and compare items by type, amount, name and a single lore line.
 */
package me.zalvelio.com.plusbandages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.zalvelio.com.plusbandages.events.PlusBandagesEvents;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import static org.bukkit.Material.*;

/** Loads the plugin in the stand-in server, as the host does, and types its commands. */
class PlusBandagesTest {

    /**
     * Expected ingredients row by row, left to right, in the order cells() flattens a 3x3 shape,
     * so index 4 is the middle cell.
     */
    static final List<Material> BANDAGE_CELLS = List.of(STRING, PAPER, STRING, PAPER, WHITE_WOOL, PAPER, STRING, PAPER, STRING);
    static final List<Material> MEDIKIT_CELLS = List.of(IRON_INGOT, RED_DYE, IRON_INGOT, PAPER, GOLDEN_APPLE, PAPER, IRON_INGOT, WHITE_WOOL, IRON_INGOT);
    /**
     * Whole texts the plugin must send; § starts a Minecraft colour code, and §c makes the text
     * red.
     */
    static final String NO_PERMISSION = "§cYou do not have permission to do that.";
    static final String WRONG_ARGS = "§cWrong arguments! See /plusbandages commands.";

    /**
     * JUnit gives each test a new empty folder, so no config.yml carries over from one test to the
     * next.
     */
    @TempDir
    Path dir;
    Server server;

    /**
     * Creating the Server also sets Bukkit.server, so static Bukkit calls reach this server. load
     * runs onEnable directly, so any exception the plugin throws while enabling reaches the
     * caller.
     */
    void enable() throws Exception {
        server = new Server(dir.toFile());
        server.load(getClass().getClassLoader());
    }

    /**
     * The data folder is plugins/ plus the name in plugin.yml, under the server folder.
     */
    Path config() {
        return dir.resolve("plugins/PlusBandages/config.yml");
    }

    /**
     * Call this before enable so the plugin finds an existing file; paths the file leaves out fall
     * back to the jar's config.yml as defaults.
     */
    void writeConfig(String yaml) throws IOException {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), yaml);
    }

    /**
     * Each character of each shape row is looked up in the ingredient map, so three rows of three
     * keys give nine materials; a key without an ingredient adds null.
     */
    static List<Material> cells(ShapedRecipe recipe) {
        List<Material> cells = new ArrayList<>();
        for (String row : recipe.getShape()) {
            row.chars().forEach(key -> cells.add(recipe.getIngredientMap().get((char) key)));
        }
        return cells;
    }

    /**
     * The lore must be exactly one line equal to lore.
     */
    static void assertItem(ItemStack item, Material type, int amount, String name, String lore) {
        assertEquals(type, item.getType());
        assertEquals(amount, item.getAmount());
        assertEquals(name, item.getItemMeta().getDisplayName());
        assertEquals(List.of(lore), item.getItemMeta().getLore());
    }

    /**
     * Throws IndexOutOfBoundsException if the player has received no message yet.
     */
    static String lastMessage(Player player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Test
    void enableCreatesConfigAndRegistersBothRecipes() throws Exception {
        enable();
        try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            // The cast selects the Object overload of assertEquals. Comparing the parsed YAML
            // trees ignores key order and quoting in the saved file.
            assertEquals((Object) new Yaml().load(defaults), new Yaml().load(Files.readString(config())));
        }
        // Assumes the events listener is the first listener the plugin registers.
        assertInstanceOf(PlusBandagesEvents.class, server.getPluginManager().getListeners().get(0));
        List<ShapedRecipe> recipes = server.getRecipes();
        assertEquals(2, recipes.size());
        // The order matters: the bandage recipe must be added before the MediKit.
        assertEquals(BANDAGE_CELLS, cells(recipes.get(0)));
        assertItem(recipes.get(0).getResult(), PAPER, 1, "§fBandage", "§7Stops the bleeding.");
        assertEquals(MEDIKIT_CELLS, cells(recipes.get(1)));
        assertItem(recipes.get(1).getResult(), RED_DYE, 1, "§cMediKit", "§7Heals your wounds.");
    }

    @Test
    void enableLoadsAnExistingConfig() throws Exception {
        // Only the bandage name and middle cell are set. The lore and the other eight cells must
        // come from the jar's defaults, and '&aGauze' must come out as §aGauze.
        writeConfig("PlusBandages:\n  Configurations:\n    Items:\n      Bandage:\n        Name: '&aGauze'\n"
                + "        CustomRecipe:\n          Middle: GOLDEN_APPLE\n");
        enable();
        ShapedRecipe bandage = server.getRecipes().get(0);
        assertEquals(GOLDEN_APPLE, cells(bandage).get(4));
        assertItem(bandage.getResult(), PAPER, 1, "§aGauze", "§7Stops the bleeding.");
    }

    @Test
    void enableStopsOnAnUnknownMaterial() throws IOException {
        // HEALING_KIT is no Material constant; enable must fail with IllegalArgumentException
        // instead of carrying on.
        writeConfig("PlusBandages:\n  Configurations:\n    Items:\n      MediKit:\n        Material: HEALING_KIT\n");
        assertThrows(IllegalArgumentException.class, this::enable);
    }

    @Test
    void disableKeepsEditsToTheConfigAndClearsInstance() throws Exception {
        enable();
        // The file is edited on disk after enable; stopping must not overwrite it with the config
        // held in memory.
        Files.writeString(config(), Files.readString(config()).replace("&fBandage", "&aGauze"));
        server.stop();
        assertTrue(Files.readString(config()).contains("&aGauze"));
        assertNull(PlusBandages.getInstance());
    }

    @Test
    void infoNeedsNoPermission() throws Exception {
        enable();
        Player alex = server.join("Alex", false);
        // dispatchCommand strips a leading slash, so this reads as if typed in chat. With no
        // arguments, a player without op or nodes gets seven info lines.
        server.dispatchCommand(alex, "/plusbandages");
        assertEquals(7, alex.getMessages().size());
        assertTrue(alex.getMessages().contains("§7Version: §e1.0"));
    }

    @Test
    void listsNeedOpOrTheirNode() throws Exception {
        enable();
        Player steve = server.join("Steve", true);
        // The trailing arguments of join are permission nodes. Alex holds only
        // plusbandages.permissions, so the permissions list is shown and the commands list is
        // refused.
        Player alex = server.join("Alex", false, "plusbandages.permissions");
        server.dispatchCommand(steve, "plusbandages commands");
        assertTrue(steve.getMessages().contains("§e/plusbandages recipes"));
        server.dispatchCommand(alex, "plusbandages permissions");
        assertTrue(alex.getMessages().contains("§cplusbandages.give"));
        server.dispatchCommand(alex, "plusbandages commands");
        assertEquals(NO_PERMISSION, lastMessage(alex));
    }

    @Test
    void recipesGivesTheBookUnlessTheInventoryIsFull() throws Exception {
        enable();
        Player steve = server.join("Steve", true);
        server.dispatchCommand(steve, "plusbandages recipes");
        // A new inventory's first empty slot is 0, so the book must be there.
        BookMeta book = assertInstanceOf(BookMeta.class, steve.getInventory().getItem(0).getItemMeta());
        assertEquals("§eRecipes", book.getTitle());
        assertEquals(2, book.getPages().size());
        // Each page is the item's name line and then nine lines, one per cell in cells() order,
        // each ending in ": MATERIAL"; for example bandage[1] ends with ": STRING".
        String[] bandage = book.getPages().get(0).split("\n");
        String[] medikit = book.getPages().get(1).split("\n");
        assertEquals("§fBandage:", bandage[0]);
        assertEquals("§cMediKit:", medikit[0]);
        for (int cell = 0; cell < 9; cell++) {
            assertTrue(bandage[cell + 1].endsWith(": " + BANDAGE_CELLS.get(cell)), bandage[cell + 1]);
            assertTrue(medikit[cell + 1].endsWith(": " + MEDIKIT_CELLS.get(cell)), medikit[cell + 1]);
        }

        Player alex = server.join("Alex", false, "plusbandages.recipes");
        // Fills all 36 slots: each addItem takes the first empty slot, and firstEmpty returns -1
        // once none is left.
        while (alex.getInventory().firstEmpty() >= 0) {
            alex.getInventory().addItem(new ItemStack(PAPER));
        }
        server.dispatchCommand(alex, "plusbandages recipes");
        assertEquals("§cYour inventory is full.", lastMessage(alex));
        // After the refusal, every slot must still hold the paper, so the book went nowhere.
        for (int slot = 0; slot < 36; slot++) {
            assertEquals(PAPER, alex.getInventory().getItem(slot).getType());
        }
    }

    @Test
    void getPutsTheItemsInTheSendersInventory() throws Exception {
        enable();
        Player steve = server.join("Steve", true);
        // The item name is matched in any letter case, so both "bandage" and "MediKit" work.
        server.dispatchCommand(steve, "plusbandages get bandage 3");
        server.dispatchCommand(steve, "plusbandages get MediKit 2");
        assertItem(steve.getInventory().getItem(0), PAPER, 3, "§fBandage", "§7Stops the bleeding.");
        assertItem(steve.getInventory().getItem(1), RED_DYE, 2, "§cMediKit", "§7Heals your wounds.");
        // 2147483648 is Integer.MAX_VALUE + 1, which does not fit an int, so it is reported as not
        // a number.
        server.dispatchCommand(steve, "plusbandages get bandage 2147483648");
        assertEquals("§c2147483648 is not a number.", lastMessage(steve));
        server.dispatchCommand(steve, "plusbandages get potion 1");
        assertEquals(WRONG_ARGS, lastMessage(steve));
    }

    @Test
    void givePutsTheItemsInTheTargetsInventory() throws Exception {
        enable();
        Player steve = server.join("Steve", false, "plusbandages.give");
        Player alex = server.join("Alex", false);
        server.dispatchCommand(steve, "plusbandages give Alex medikit 2");
        assertItem(alex.getInventory().getItem(0), RED_DYE, 2, "§cMediKit", "§7Heals your wounds.");
        // firstEmpty of 0 shows the giver received nothing.
        assertEquals(0, steve.getInventory().firstEmpty());
        // getPlayer returns null for a name no one joined with.
        server.dispatchCommand(steve, "plusbandages give Herobrine bandage 1");
        assertEquals("§cHerobrine is not online.", lastMessage(steve));
        server.dispatchCommand(alex, "plusbandages give Steve bandage 1");
        assertEquals(NO_PERMISSION, lastMessage(alex));
    }

    @Test
    void consoleGetsNoPlayerThenTheUsage() throws Exception {
        enable();
        List<String> told = new ArrayList<>();
        // A method reference to List.add acts as the console sender, because CommandSender has one
        // method. It is not a Player, so the plugin refuses get and returns false, and
        // dispatchCommand then sends the usage line.
        server.dispatchCommand(told::add, "plusbandages get bandage 1");
        assertEquals(List.of("§cOnly a player can use this command.", "/plusbandages"), told);
    }

    @Test
    void wrongCountOrUnknownSubCommandGivesWrongArgs() throws Exception {
        enable();
        Player steve = server.join("Steve", true);
        // Too few or too many words for get and give, and an unknown sub-command, all get
        // WRONG_ARGS, not the usage line.
        for (String line : List.of("plusbandages get bandage", "plusbandages give Steve bandage 1 2", "plusbandages heal")) {
            server.dispatchCommand(steve, line);
            assertEquals(WRONG_ARGS, lastMessage(steve), line);
        }
    }
}
