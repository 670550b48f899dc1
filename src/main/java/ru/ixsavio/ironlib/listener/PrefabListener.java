/*
 * Finds the prefab that matches an item a player uses and calls that prefab's hook for breaking a
 * block, hitting an entity, interacting or consuming. Every lookup goes through
 * PrefabManager.findPrefab, so enchantment lore added to a prefab item does not stop it matching.
 * Handlers run at LOWEST priority and return early on events that are already cancelled.
 */
package ru.ixsavio.ironlib.listener;

import cn.nukkit.Player;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.EventPriority;
import cn.nukkit.event.Listener;
import cn.nukkit.event.block.BlockBreakEvent;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.event.player.PlayerInteractEvent;
import cn.nukkit.event.player.PlayerItemConsumeEvent;
import cn.nukkit.item.Item;

import ru.ixsavio.ironlib.IronLib;
import ru.ixsavio.ironlib.item.PrefabItem;
import ru.ixsavio.ironlib.item.PrefabManager;

public class PrefabListener implements Listener {

    private final PrefabManager prefabManager;

    public PrefabListener(IronLib main) {
        this.prefabManager = main.getPrefabManager();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent event) {
        if(event.isCancelled()) return;
        Player player = event.getPlayer();
        Item item = player.getInventory().getItemInHand();
        if(item.isNull()) return;

        // A held item with no matching prefab does nothing.
        PrefabItem prefab = this.prefabManager.findPrefab(item);
        if(prefab != null) prefab.onBreak(player, event);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(EntityDamageEvent event) {
        // Only hits by a Player attacker count, and the prefab receives the damaged entity rather
        // than the event.
        if(event.isCancelled() || !(event instanceof EntityDamageByEntityEvent) || !(((EntityDamageByEntityEvent) event).getDamager() instanceof Player)) return;
        Player player = (Player) ((EntityDamageByEntityEvent) event).getDamager();

        Item item = player.getInventory().getItemInHand();
        if(item.isNull()) return;

        PrefabItem prefab = this.prefabManager.findPrefab(item);
        if(prefab != null) prefab.onDamage(player, event.getEntity());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteract(PlayerInteractEvent event) {
        // PHYSICAL actions, such as stepping on a pressure plate, are skipped, so only clicks with
        // the held item reach onTap.
        if(event.isCancelled() || event.getAction().equals(PlayerInteractEvent.Action.PHYSICAL)) return;
        Player player = event.getPlayer();

        Item item = player.getInventory().getItemInHand();
        if(item.isNull()) return;

        PrefabItem prefab = this.prefabManager.findPrefab(item);
        if(prefab != null) prefab.onTap(player, event);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onConsume(PlayerItemConsumeEvent event) {
        if(event.isCancelled()) return;

        // Uses the item being consumed, taken from the event rather than from the hand, and passes
        // only the player to the prefab.
        PrefabItem prefab = this.prefabManager.findPrefab(event.getItem());
        if(prefab != null) prefab.onConsume(event.getPlayer());
    }
}
