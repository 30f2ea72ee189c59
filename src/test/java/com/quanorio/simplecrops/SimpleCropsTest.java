/*
 * Runs the plug-in end to end on StandInServer. Each test places blocks in one shared world and
 * records tracked ones into a YAML buffer. It then writes data.yml and, optionally, an edited copy
 * of the default config into a temporary plugins folder, and enables the plug-in. Next it joins
 * players and raises Bukkit events. Finally it checks events' flags, inventories, blocks, dropped
 * items, console lines and the saved data.yml. Every named placement must come before load,
 * because load writes the buffer. Removal of a record from data.yml lands on the second tick, so
 * tests advance the scheduler before reading it.
 */
package com.quanorio.simplecrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jojodmo.customitems.api.CustomItemsAPI;
import com.quanorio.simplecrops.utils.TextUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Loads SimpleCrops on the stand-in server through plugin.yml and raises the server's events.
 */
class SimpleCropsTest {
    /**
     * JUnit gives each test a fresh empty directory as the server root, so plugin files never
     * carry over between tests.
     */
    @TempDir
    File dir;
    /**
     * A new server is built before every test in startServer.
     */
    private StandInServer server;
    /**
     * JUnit makes a new instance of this class per test by default, so each test also gets a fresh
     * world and record buffer.
     */
    private final StandInWorld world = new StandInWorld("world");
    /**
     * Each named place call appends one indented entry under this heading.
     */
    private final StringBuilder records = new StringBuilder("crops:\n");

    @BeforeEach
    void startServer() {
        server = new StandInServer(dir);
    }

    private File file(String name) {
        // An empty name resolves to the plug-in's data folder itself, which load uses to create
        // that folder.
        return new File(dir, "plugins/SimpleCrops/" + name);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    /** Places a block and, when name is given, tracks it in data.yml as placed by placedBy. */
    private Block place(int x, int y, int z, Material type, String name, String placedBy) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(type);
        if (name != null) {
            // The key must equal the text CropLocation builds, world;x;y;z, or DataManager will
            // not find the record. For example, wheat placed by Steve at 0,65,0 adds the key with
            // its world text followed by ;0;65;0, with name wheat and placedBy Steve. Single
            // quotes keep the key a plain string in YAML.
            records.append("  '").append(world).append(';').append(x).append(';').append(y).append(';').append(z)
                    .append("': {name: ").append(name).append(", placedBy: ").append(placedBy).append("}\n");
        }
        // The block is returned even when untracked, so callers can pass it straight to events.
        return block;
    }

    /** Writes data.yml and, with replacements (pairs), a changed default config.yml; then enables. */
    private void load(String... replacements) throws Exception {
        // The folder has to exist before data.yml can be written into it.
        file("").mkdirs();
        // DataManager reads data.yml only once, in its constructor during enable, so this write
        // must come first. Records appended after load are never seen.
        Files.write(file("data.yml").toPath(), records.toString().getBytes(StandardCharsets.UTF_8));
        // With no replacements, config.yml is left absent and saveDefaultConfig writes the default
        // one on enable.
        if (replacements.length > 0) {
            String config = new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8);
            for (int i = 0; i < replacements.length; i += 2) {
                // Replacements come in pairs, old text then new, and each replaces every
                // occurrence. A pattern that is not in the default leaves the config unchanged.
                // For example, "debug: false", "debug: true" turns debugging on.
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            // A config.yml written here already exists at enable, so saveDefaultConfig keeps it.
            Files.write(file("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        }
        server.loadPlugin();
    }

    private <T extends Event> T call(T event) {
        // The same event object is returned so the caller can read the cancelled and drop flags
        // the listeners set.
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static int count(List<ItemStack> items, Material type) {
        int amount = 0;
        for (ItemStack item : items) {
            // Empty inventory slots may be null and are skipped.
            if (item != null && item.getType() == type) {
                amount += item.getAmount();
            }
        }
        return amount;
    }

    private static int count(StandInPlayer player, Material type) {
        return count(Arrays.asList(player.getInventory().getContents()), type);
    }

    private Block ripeWheat(int x, String placedBy) {
        // The farmland underneath gives the wheat valid ground without being tracked itself.
        place(x, 64, 0, Material.FARMLAND, null, null);
        Block wheat = place(x, 65, 0, Material.WHEAT, "wheat", placedBy);
        // Age 7 of maximum 7 makes isFullyGrown true, so a break gives the configured full seed
        // amount instead of one.
        world.setAge(x, 65, 0, 7, 7);
        return wheat;
    }

    @Test
    void startWritesDefaultConfigAndMessages() throws Exception {
        // No files exist before this load, so both files come from the plug-in's defaults.
        load();
        assertTrue(read("config.yml").contains("piston-extend: true"));
        assertTrue(read("messages.yml").contains("cantBreak"));
    }

    @Test
    void breakingTrackedCropGivesSeedAndDropsAndRemovesRecordTwoTicksLater() throws Exception {
        Block wheat = ripeWheat(0, "Steve");
        load();
        StandInPlayer steve = server.join("Steve", "simplecrops.use");
        BlockBreakEvent event = call(new BlockBreakEvent(wheat, steve));
        // Vanilla drops are turned off because the plug-in hands out its own items.
        assertFalse(event.isDropItems());
        assertFalse(event.isCancelled());
        // Two seeds and one wheat are the config's full amounts, given because the wheat is ripe.
        assertEquals(2, count(steve, Material.WHEAT_SEEDS));
        assertEquals(1, count(steve, Material.WHEAT));
        // After one tick the record is still saved; it is gone only after the second.
        server.advanceTicks(1);
        assertTrue(read("data.yml").contains("wheat"));
        server.advanceTicks(1);
        assertFalse(read("data.yml").contains("wheat"));
        assertFalse(server.getConsoleSender().getLines().toString().contains("[SimpleCrops]"), "debug is off");
        // A second break of the same block is no longer tracked, so vanilla drops stay on.
        assertTrue(call(new BlockBreakEvent(wheat, steve)).isDropItems(), "the record is gone");
    }

    @Test
    void breakingGroundUnderYoungCropGivesOneSeed() throws Exception {
        place(0, 64, 0, Material.FARMLAND, null, null);
        place(0, 65, 0, Material.WHEAT, "wheat", "Steve");
        // Age 3 of 7 is not fully grown, so dropSeed gives a single seed while the drops still
        // come in full.
        world.setAge(0, 65, 0, 3, 7);
        load();
        StandInPlayer steve = server.join("Steve", "simplecrops.use");
        assertTrue(call(new BlockBreakEvent(world.getBlockAt(0, 64, 0), steve)).isDropItems(), "the farmland keeps its own drops");
        assertEquals(1, count(steve, Material.WHEAT_SEEDS));
        assertEquals(1, count(steve, Material.WHEAT));
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType(), "the wheat does not also pop off");
    }

    @Test
    void breakingWithoutPermissionIsCancelledWithColouredMessage() throws Exception {
        Block wheat = ripeWheat(0, "Steve");
        load();
        // Alex joins without simplecrops.use.
        StandInPlayer alex = server.join("Alex");
        assertTrue(call(new BlockBreakEvent(wheat, alex)).isCancelled());
        // The message from messages.yml arrives with its & code turned into a section sign.
        assertEquals(Collections.singletonList("\u00A7cYou may not break this crop."), alex.getMessages());
        assertEquals(0, count(alex, Material.WHEAT_SEEDS));
        server.advanceTicks(2);
        // A cancelled break keeps the record.
        assertTrue(read("data.yml").contains("wheat"));
    }

    /** Sugar cane at y=65..67 over dirt, its base tracked as placed by an offline player. */
    private void caneColumn(int x) {
        place(x, 64, 0, Material.DIRT, null, null);
        // Only the base is tracked; the two pieces above are plain blocks.
        place(x, 65, 0, Material.SUGAR_CANE, "sugar_cane", "Offline");
        place(x, 66, 0, Material.SUGAR_CANE, null, null);
        place(x, 67, 0, Material.SUGAR_CANE, null, null);
    }

    @Test
    void breakingGroundBaseOrMiddleOfTrackedColumnGivesItsPiecesToBreaker() throws Exception {
        caneColumn(0);
        caneColumn(5);
        caneColumn(10);
        load();
        StandInPlayer alex = server.join("Alex", "simplecrops.use");
        assertTrue(call(new BlockBreakEvent(world.getBlockAt(0, 64, 0), alex)).isDropItems(), "the dirt keeps its own drops");
        assertFalse(call(new BlockBreakEvent(world.getBlockAt(5, 65, 0), alex)).isDropItems());
        // Each column gives one seed for the base and one drop for each of the two pieces above,
        // so 3 per column and 6 for the two columns.
        assertEquals(6, count(alex, Material.SUGAR_CANE), "for each column one seed of the base, drops of the two pieces above");
        call(new BlockBreakEvent(world.getBlockAt(10, 66, 0), alex));
        // Breaking the middle of the x=10 column gives 2 more, for y=66 and y=67, and leaves the
        // tracked base, so the total is 8.
        assertEquals(8, count(alex, Material.SUGAR_CANE), "drops of the broken middle piece and the one above");
        for (int y = 65; y <= 67; y++) {
            assertEquals(Material.AIR, world.getBlockAt(0, y, 0).getType());
            assertEquals(Material.AIR, world.getBlockAt(5, y, 0).getType());
        }
        assertEquals(Material.SUGAR_CANE, world.getBlockAt(10, 65, 0).getType());
        server.advanceTicks(2);
        String data = read("data.yml");
        assertFalse(data.contains(world + ";0;65;0") || data.contains(world + ";5;65;0"));
        // The x=10 base survived, so its record stays.
        assertTrue(data.contains(world + ";10;65;0"));
    }

    @Test
    void cactusGrowthBesideSolidBlockIsCancelledAndDropsToPlacer() throws Exception {
        place(0, 64, 0, Material.SAND, null, null);
        place(0, 65, 0, Material.CACTUS, "cactus", "Steve");
        place(1, 66, 0, Material.STONE, null, null);
        load();
        StandInPlayer steve = server.join("Steve");
        // Stone touches the new cactus block at 0,66,0, so growth is cancelled and the piece goes
        // to Steve, who is online.
        assertTrue(call(new BlockGrowEvent(world.getBlockAt(0, 66, 0))).isCancelled());
        assertEquals(1, count(steve, Material.CACTUS));
    }

    @Test
    void cactusGrowthDropsOnTheGroundForOfflinePlacerAndGoesOnBesideWater() throws Exception {
        place(0, 64, 0, Material.SAND, null, null);
        place(0, 65, 0, Material.CACTUS, "cactus", "Offline");
        place(0, 66, 1, Material.STONE, null, null);
        place(10, 64, 0, Material.SAND, null, null);
        place(10, 65, 0, Material.CACTUS, "cactus", "Offline");
        place(11, 66, 0, Material.WATER, null, null);
        load();
        assertTrue(call(new BlockGrowEvent(world.getBlockAt(0, 66, 0))).isCancelled());
        // No player named Offline has joined, so the cactus lands in the world's dropped items
        // instead of an inventory.
        assertEquals(1, count(world.getDropped(), Material.CACTUS));
        // Water beside the new block does not stop the growth.
        assertFalse(call(new BlockGrowEvent(world.getBlockAt(10, 66, 0))).isCancelled());
    }

    @Test
    void sugarCaneOverAirSourceClearsItWithConsoleLine() throws Exception {
        load();
        // The cane is placed after load, so it is untracked, and it stands over air at y=64.
        Block cane = place(0, 65, 0, Material.SUGAR_CANE, null, null);
        call(new BlockPhysicsEvent(cane, world.getBlockAt(0, 64, 0)));
        assertTrue(server.getConsoleSender().getLines().contains("\u00A7cSUGARCANE GOT BROKEN!"));
        Block stone = place(5, 64, 0, Material.STONE, null, null);
        call(new BlockPhysicsEvent(place(5, 65, 0, Material.SUGAR_CANE, null, null), stone));
        // With stone below, the source block is left as it is.
        assertEquals(Material.STONE, stone.getType());
    }

    /** A piston at x=-1 moving the farmland under ripe wheat, or nothing with the wheat in front. */
    private BlockPistonEvent piston(boolean extend, boolean farmlandMoved) {
        // When the farmland is moved, the piston sits west of it at y=64. Otherwise it sits
        // directly west of the wheat at y=65 and moves nothing.
        Block piston = world.getBlockAt(-1, farmlandMoved ? 64 : 65, 0);
        List<Block> moved = farmlandMoved ? Collections.singletonList(world.getBlockAt(0, 64, 0)) : Collections.<Block>emptyList();
        return call(extend ? new BlockPistonExtendEvent(piston, moved, BlockFace.EAST) : new BlockPistonRetractEvent(piston, moved, BlockFace.EAST));
    }

    private void assertPistonDropsCrop(boolean extend, boolean farmlandMoved) throws Exception {
        ripeWheat(0, "Steve");
        load();
        server.join("Steve");
        assertFalse(piston(extend, farmlandMoved).isCancelled());
        StandInPlayer steve = server.getPlayer("Steve");
        // Steve is the placer, so he receives the full ripe amounts even though a piston did the
        // breaking.
        assertEquals(2, count(steve, Material.WHEAT_SEEDS));
        assertEquals(1, count(steve, Material.WHEAT));
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        assertFalse(read("data.yml").contains("wheat"));
    }

    @Test
    void pistonPushOfFarmlandDropsTrackedCrop() throws Exception {
        assertPistonDropsCrop(true, true);
    }

    @Test
    void pistonPullOfTrackedCropInFrontDropsIt() throws Exception {
        assertPistonDropsCrop(false, false);
    }

    /**
     * Extend and retract each move stone into a tracked cactus and beside it into tracked wheat,
     * then extend and retract each with the cactus right in front of the piston.
     */
    @Test
    void pistonsMovingPlainBlocksIntoTrackedCropsDropAllAndForgetThem() throws Exception {
        for (int x = 0; x < 40; x += 10) {
            place(x, 64, 0, Material.SAND, null, null);
            place(x, 65, 0, Material.CACTUS, "cactus", "Steve");
            // Only the wheat at x=0 and x=10 is tracked; at x=20 and x=30 it is a plain block.
            place(x, 65, 2, Material.WHEAT, x < 20 ? "wheat" : null, "Steve");
        }
        load();
        StandInPlayer steve = server.join("Steve");
        for (int x = 0; x < 40; x += 10) {
            // At x=0 and x=10 two stones, one in front of the cactus and one in front of the
            // wheat, are moved; at x=20 and x=30 nothing is moved.
            List<Block> moved = x < 20 ? Arrays.asList(place(x - 1, 65, 0, Material.STONE, null, null), place(x - 1, 65, 2, Material.STONE, null, null)) : Collections.<Block>emptyList();
            // Example: two moved stones give 2/2 = 1, so the piston sits at x-2. With none moved
            // it sits at x-1, right beside the cactus.
            Block piston = world.getBlockAt(x - 1 - moved.size() / 2, 65, 0);
            // x%20 == 0 picks extend for x=0 and x=20, and retract for x=10 and x=30.
            call(x % 20 == 0 ? new BlockPistonExtendEvent(piston, moved, BlockFace.EAST) : new BlockPistonRetractEvent(piston, moved, BlockFace.EAST));
            assertEquals(Material.AIR, world.getBlockAt(x, 65, 0).getType());
        }
        // Each of the four tracked cacti gives one piece to Steve.
        assertEquals(4, count(steve, Material.CACTUS));
        // Only the two tracked wheat blocks give drops, one wheat each.
        assertEquals(2, count(steve, Material.WHEAT));
        String data = read("data.yml");
        assertFalse(data.contains("cactus") || data.contains("wheat"));
    }

    @Test
    void pistonsAreCancelledWhenTheirMechanicIsOff() throws Exception {
        ripeWheat(0, "Steve");
        // These two replacement pairs turn off both the extend and the retract mechanic.
        load("piston-extend: true", "piston-extend: false", "piston-retract: true", "piston-retract: false");
        assertTrue(piston(true, false).isCancelled());
        assertTrue(piston(false, true).isCancelled());
        // The cancelled pistons leave the wheat standing and its record kept.
        assertEquals(Material.WHEAT, world.getBlockAt(0, 65, 0).getType());
        assertTrue(read("data.yml").contains("wheat"));
    }

    /** Breaks ripe wheat whose drop is the CustomItems item ruby, a diamond, and counts those. */
    private int customItemsGiven() throws Exception {
        // The registry is a static map, so ruby stays registered for any later test in the same
        // run.
        CustomItemsAPI.register("ruby", new ItemStack(Material.DIAMOND));
        Block wheat = ripeWheat(0, "Steve");
        // This swaps the wheat drop entry for base customitems, item ruby and amount 3.
        load("minecraft:WHEAT:1", "customitems:ruby:3");
        StandInPlayer steve = server.join("Steve", "simplecrops.use");
        call(new BlockBreakEvent(wheat, steve));
        return count(steve, Material.DIAMOND);
    }

    @Test
    void customItemsDropGivesTheCustomItem() throws Exception {
        // CustomItems must be enabled before load, because the hook check is made once at enable.
        server.enablePlugin("CustomItems");
        assertEquals(3, customItemsGiven());
    }

    @Test
    void customItemsDropGivesNothingWithoutTheCustomItemsPlugin() throws Exception {
        // Without the CustomItems plug-in, the test expects no diamonds; ruby is not a Material
        // name either.
        assertEquals(0, customItemsGiven());
    }

    @Test
    void untrackedBlocksAndTypesOutsideCropTypesAreLeftAlone() throws Exception {
        Block untracked = place(0, 65, 0, Material.WHEAT, null, null);
        // A tracked record on stone is left alone because stone is not a crop type.
        Block stone = place(2, 65, 0, Material.STONE, "wheat", "Steve");
        load();
        StandInPlayer steve = server.join("Steve", "simplecrops.use");
        assertTrue(call(new BlockBreakEvent(untracked, steve)).isDropItems());
        assertTrue(call(new BlockBreakEvent(stone, steve)).isDropItems());
        assertEquals(0, count(steve, Material.WHEAT_SEEDS));
    }

    @Test
    void fullInventoryDropsTheRestAtTheBlock() throws Exception {
        Block wheat = ripeWheat(0, "Steve");
        load();
        StandInPlayer steve = server.join("Steve", "simplecrops.use");
        // Example: 36 stacks of 64 fill the main inventory, so every item comes back from addItem
        // and is dropped at the block.
        steve.getInventory().addItem(new ItemStack(Material.STONE, 36 * 64));
        call(new BlockBreakEvent(wheat, steve));
        assertEquals(2, count(world.getDropped(), Material.WHEAT_SEEDS));
        assertEquals(1, count(world.getDropped(), Material.WHEAT));
    }

    @Test
    void debugOnPrintsTheCropAction() throws Exception {
        Block wheat = ripeWheat(0, "Steve");
        load("debug: false", "debug: true");
        call(new BlockBreakEvent(wheat, server.join("Steve", "simplecrops.use")));
        // The debug line takes the form action, crop name, location key and player name.
        assertTrue(server.getConsoleSender().getLines().contains("[SimpleCrops] break: wheat at " + world + ";0;65;0 by Steve"));
    }

    @Test
    void colorFormatTranslatesOnlyColourAndFormatCodes() {
        // "&z" keeps its ampersand because z is not a code, and "&L" becomes §l in lower case.
        assertEquals("\u00A7aGreen \u00A7lBold &zplain", TextUtil.colorFormat("&aGreen &LBold &zplain"));
    }
}
