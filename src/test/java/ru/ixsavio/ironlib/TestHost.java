/*
 * Gives the tests what they need from the server without starting one. The static initialiser
 * fills the host's block, enchantment, potion and item registries. plugin builds an IronLib
 * plug-in initialised against a mocked server, and player builds a mocked player. Prefab and Mark
 * are subclasses a caller plug-in could write, each recording which handler ran in a public list.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.Player;
import cn.nukkit.Server;
import cn.nukkit.block.Block;
import cn.nukkit.entity.Entity;
import cn.nukkit.event.block.BlockBreakEvent;
import cn.nukkit.event.player.PlayerInteractEvent;
import cn.nukkit.inventory.PlayerInventory;
import cn.nukkit.item.Item;
import cn.nukkit.item.enchantment.Enchantment;
import cn.nukkit.plugin.PluginDescription;
import cn.nukkit.plugin.PluginLoader;
import cn.nukkit.plugin.PluginManager;
import cn.nukkit.potion.Potion;
import cn.nukkit.scheduler.ServerScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.ixsavio.ironlib.enchantment.CustomEnchantment;
import ru.ixsavio.ironlib.item.PrefabItem;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/** Test helpers: the host's registries as the server fills them, the plug-in on a mocked server, a mocked player. */
public final class TestHost {

    static {
        // Runs once when the class loads, so the Item.get and Block.get calls in the tests find
        // filled registries.
        Block.init();
        Enchantment.init();
        Potion.init();
        Item.init();
    }

    public static IronLib plugin(File dataFolder) throws IOException {
        IronLib lib = new IronLib();
        Server server = mock(Server.class);
        // Each stub returns the same mock on every call, so tests can verify calls on the plugin
        // manager and scheduler afterwards.
        when(server.getPluginManager()).thenReturn(mock(PluginManager.class));
        when(server.getScheduler()).thenReturn(mock(ServerScheduler.class));
        // The description comes from the plugin.yml on the classpath, read as UTF-8.
        String yml = new String(IronLib.class.getResourceAsStream("/plugin.yml").readAllBytes(), StandardCharsets.UTF_8);
        // Only wires the loader, server, description, data folder and jar file; tests call onLoad
        // or setEnabled themselves.
        lib.init(mock(PluginLoader.class), server, new PluginDescription(yml), dataFolder, new File("IronLib.jar"));
        return lib;
    }

    /** A player whose hand holds a copy of the item, as the inventory hands it out. */
    public static Player player(Item hand) {
        Player player = mock(Player.class);
        PlayerInventory inventory = mock(PlayerInventory.class);
        when(player.getInventory()).thenReturn(inventory);
        // Each call returns a new clone, so nothing a listener does to the returned item can
        // change hand or later calls.
        when(inventory.getItemInHand()).thenAnswer(call -> hand.clone());
        return player;
    }

    /** A prefab as a caller plug-in writes it, noting the handlers that ran. */
    public static class Prefab extends PrefabItem {
        /**
         * Handler names in call order, read directly by the tests.
         */
        public final List<String> calls = new ArrayList<>();
        private final String key;
        private final boolean ignoreDamage;

        public Prefab(String key, Item item, boolean ignoreDamage) {
            super(item);
            this.key = key;
            this.ignoreDamage = ignoreDamage;
        }

        @Override public String getKey() { return key; }
        @Override public boolean isIgnoreDamage() { return ignoreDamage; }
        @Override public void onBreak(Player player, BlockBreakEvent event) { calls.add("break"); }
        @Override public void onDamage(Player player, Entity entity) { calls.add("damage"); }
        @Override public void onTap(Player player, PlayerInteractEvent event) { calls.add("tap"); }
        @Override public void onConsume(Player player) { calls.add("consume"); }
    }

    /** A custom enchantment as a caller plug-in writes it, noting the handlers that ran. */
    public static class Mark extends CustomEnchantment {
        public final List<String> calls = new ArrayList<>();
        private final String key;

        public Mark(String key) {
            // The text passed to the superclass is a formatting code followed by the key.
            super("§b" + key);
            this.key = key;
        }

        @Override public String getKey() { return key; }
        @Override public String getName() { return key; }
        @Override public void onBreak(Player player, BlockBreakEvent event) { calls.add("break"); }
        @Override public void onDamage(Player player, Entity to) { calls.add("damage"); }
    }
}
