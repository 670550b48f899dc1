/*
 * Passes host event objects to the prefab and enchantment listeners and checks which handlers ran
 * through the recording lists on TestHost.Prefab and TestHost.Mark. setUp registers a golden-apple
 * prefab named "Elixir" and the two marks sharp and fire. The hand item is a copy of that prefab
 * with both marks on it. send builds one break, damage, interact and consume event for a player,
 * marks all four cancelled or not, and calls the handlers in a fixed order. That is why the
 * recorded lists read break, damage, tap, consume.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.Player;
import cn.nukkit.block.Block;
import cn.nukkit.entity.Entity;
import cn.nukkit.event.block.BlockBreakEvent;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.entity.EntityDamageEvent.DamageCause;
import cn.nukkit.event.player.PlayerInteractEvent;
import cn.nukkit.event.player.PlayerInteractEvent.Action;
import cn.nukkit.event.player.PlayerItemConsumeEvent;
import cn.nukkit.item.Item;
import cn.nukkit.math.BlockFace;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ixsavio.ironlib.listener.EnchantmentListener;
import ru.ixsavio.ironlib.listener.PrefabListener;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

/** The prefab and enchantment listeners, fed with the host's events. */
class ListenerTest {

    private IronLib lib;
    private TestHost.Prefab apple;
    private TestHost.Mark sharp;
    private TestHost.Mark fire;
    private Item hand;
    /**
     * The same mock is the victim of every hit and, in the second test, also the damager.
     */
    private final Entity target = mock(Entity.class);

    @BeforeEach
    void setUp() throws Exception {
        lib = TestHost.plugin(new File("plugins/IronLib"));
        apple = new TestHost.Prefab("apple", Item.get(Item.GOLDEN_APPLE).setCustomName("Elixir"), false);
        sharp = new TestHost.Mark("sharp");
        fire = new TestHost.Mark("fire");
        lib.getPrefabManager().registerItem(apple);
        lib.getEnchantmentManager().registerEnchantment(sharp);
        lib.getEnchantmentManager().registerEnchantment(fire);
        hand = lib.getEnchantmentManager().addEnchantments(apple.getItem(1), sharp, fire);
    }

    private void send(Player player, Action action, boolean cancelled) {
        // New listeners on each call; anything they act on lives in lib's managers.
        PrefabListener prefabs = new PrefabListener(lib);
        EnchantmentListener enchantments = new EnchantmentListener(lib);
        Block stone = Block.get(Block.STONE);
        BlockBreakEvent breakEvent = new BlockBreakEvent(player, stone, hand, new Item[0]);
        // The player is the damager here, which the later non-player cases are set against.
        EntityDamageEvent hit = new EntityDamageByEntityEvent(player, target, DamageCause.ENTITY_ATTACK, 1f);
        PlayerInteractEvent tap = new PlayerInteractEvent(player, hand, stone, BlockFace.UP, action);
        PlayerItemConsumeEvent consume = new PlayerItemConsumeEvent(player, hand);
        // Every event gets the same cancelled flag before any handler sees it.
        for (cn.nukkit.event.Cancellable event : List.of(breakEvent, hit, tap, consume))
            event.setCancelled(cancelled);
        prefabs.onBlockBreak(breakEvent);
        prefabs.onDamage(hit);
        prefabs.onInteract(tap);
        prefabs.onConsume(consume);
        // The enchantment listener is only given break and damage events, so marks can record no
        // tap or consume.
        enchantments.onBlockBreak(breakEvent);
        enchantments.onDamage(hit);
    }

    @Test
    void eventsWithThePrefabReachItsHandlersAndEveryEnchantmentOnIt() {
        // The held item is the prefab carrying both marks, so each handler fires once for it and
        // once for each mark.
        send(TestHost.player(hand), Action.RIGHT_CLICK_BLOCK, false);
        assertEquals(List.of("break", "damage", "tap", "consume"), apple.calls);
        assertEquals(List.of("break", "damage"), sharp.calls);
        assertEquals(List.of("break", "damage"), fire.calls);
    }

    @Test
    void listenersSkipCancelledEventsEmptyHandsOtherDamagersAndPhysicalInteracts() {
        // All four events cancelled: no handler on the prefab or either mark records anything.
        send(TestHost.player(hand), Action.RIGHT_CLICK_BLOCK, true);
        assertEquals(List.of(), apple.calls);
        assertEquals(List.of(), sharp.calls);

        // The events still carry the marked prefab, yet with an empty hand only consume fires, so
        // break, damage and tap are matched on what the player holds.
        send(TestHost.player(Item.get(Item.AIR)), Action.RIGHT_CLICK_BLOCK, false);
        assertEquals(List.of("consume"), apple.calls); // the consumed item, not the hand, counts
        assertEquals(List.of(), sharp.calls);

        send(TestHost.player(hand), Action.PHYSICAL, false);
        // A PHYSICAL interact adds break, damage and consume but no tap, taking the list from one
        // entry to four.
        assertEquals(List.of("consume", "break", "damage", "consume"), apple.calls);

        // One hit comes from a non-player damager and the fall has none. Neither reaches a
        // handler, so sharp keeps the two calls from the PHYSICAL send and the prefab keeps its
        // four.
        EntityDamageEvent byMob = new EntityDamageByEntityEvent(target, target, DamageCause.ENTITY_ATTACK, 1f);
        EntityDamageEvent fall = new EntityDamageEvent(target, DamageCause.FALL, 1f);
        for (EntityDamageEvent event : List.of(byMob, fall)) {
            new PrefabListener(lib).onDamage(event);
            new EnchantmentListener(lib).onDamage(event);
        }
        assertEquals(List.of("break", "damage"), sharp.calls);
        assertEquals(4, apple.calls.size());
    }
}
