/*
 * Checks how prefab items are registered, copied and recognised, and how custom enchantments are
 * written into, read from and removed from an item's lore. Each test gets a new plug-in from
 * TestHost. setUp registers the two marks sharp and fire, so both are known to the enchantment
 * manager before any test runs. The tests call the managers and the prefab's own compareTo
 * directly, and no listener takes part.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.item.Item;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ixsavio.ironlib.enchantment.EnchantmentManager;
import ru.ixsavio.ironlib.item.PrefabManager;

import static org.junit.jupiter.api.Assertions.*;

/** Prefab items and custom enchantments, through the managers of one plug-in. */
class ItemsTest {

    private PrefabManager prefabs;
    private EnchantmentManager enchantments;
    private TestHost.Mark sharp;
    private TestHost.Mark fire;

    @BeforeEach
    void setUp() throws Exception {
        IronLib lib = TestHost.plugin(new File("plugins/IronLib"));
        prefabs = lib.getPrefabManager();
        enchantments = lib.getEnchantmentManager();
        sharp = new TestHost.Mark("sharp");
        fire = new TestHost.Mark("fire");
        enchantments.registerEnchantment(sharp);
        enchantments.registerEnchantment(fire);
    }

    @Test
    void prefabIsFoundFromItsItemAndHandsOutCopies() {
        // The custom name is what tells this sword apart from a plain diamond sword in the last
        // assertion.
        Item own = Item.get(Item.DIAMOND_SWORD).setCustomName("Excalibur");
        TestHost.Prefab sword = new TestHost.Prefab("sword", own, false);
        assertTrue(prefabs.registerItem(sword));

        // getItem(3) yields an item of count 3 while the registered item stays at count 1, so
        // handing items out leaves the template unchanged.
        Item copy = sword.getItem(3);
        assertEquals(3, copy.getCount());
        assertEquals(1, own.getCount());
        assertSame(sword, prefabs.findPrefab(copy));
        // The copy is still recognised after sharp's lore marker is added, and the next assertion
        // shows the marker was added to the copy itself.
        assertSame(sword, prefabs.findPrefab(enchantments.addEnchantments(copy, sharp)));
        assertTrue(sharp.isOn(copy));
        assertNull(prefabs.findPrefab(Item.get(Item.DIAMOND_SWORD)));
    }

    @Test
    void enchantmentMarkersFollowTheOwnLoreAndAreRemovedByName() {
        Item item = Item.get(Item.DIAMOND_PICKAXE).setLore("plain");
        // sharp is passed twice but appears once, and the markers follow the existing "plain" line
        // in the order given.
        enchantments.addEnchantments(item, sharp, fire, sharp);
        assertArrayEquals(new String[]{"plain", sharp.getText(), fire.getText()}, item.getLore());
        // frost is registered after the item was marked, so it must not show up among the item's
        // enchantments.
        enchantments.registerEnchantment(new TestHost.Mark("frost"));
        assertEquals(List.of(sharp, fire), enchantments.getEnchantments(item));

        enchantments.removeEnchantments(item, sharp);
        assertArrayEquals(new String[]{"plain", fire.getText()}, item.getLore());
        enchantments.addEnchantments(item, sharp);
        // Markers are cleared but the item's own lore line stays.
        enchantments.removeAllEnchantments(item);
        assertArrayEquals(new String[]{"plain"}, item.getLore());
    }

    @Test
    void keysAreUniqueAndLookedUpInLowerCase() {
        assertTrue(prefabs.registerItem(new TestHost.Prefab("axe", Item.get(Item.IRON_AXE), false)));
        // The duplicate key is refused, and the next line shows the first registration is kept.
        assertFalse(prefabs.registerItem(new TestHost.Prefab("axe", Item.get(Item.STONE_AXE), false)));
        assertEquals(Item.IRON_AXE, prefabs.getPrefab("AXE").getItem(1).getId());
        assertFalse(enchantments.registerEnchantment(new TestHost.Mark("fire")));
        // Both the refused duplicate and the mixed-case lookup resolve to the instance registered
        // in setUp.
        assertSame(fire, enchantments.getEnchantment("Fire"));
    }

    @Test
    void damageCountsUnlessIgnoredAndEnchantmentsOnlyWhenAsked() {
        TestHost.Prefab strict = new TestHost.Prefab("strict", Item.get(Item.IRON_SWORD), false);
        TestHost.Prefab loose = new TestHost.Prefab("loose", Item.get(Item.IRON_SWORD), true);
        assertFalse(strict.compareTo(Item.get(Item.IRON_SWORD, 5)));
        assertTrue(loose.compareTo(Item.get(Item.IRON_SWORD, 5)));

        // A marker the prefab lacks makes the plain compare fail, and passing true lets it pass.
        assertFalse(strict.compareTo(enchantments.addEnchantments(Item.get(Item.IRON_SWORD), fire)));
        assertTrue(strict.compareTo(enchantments.addEnchantments(Item.get(Item.IRON_SWORD), fire), true));
    }
}
