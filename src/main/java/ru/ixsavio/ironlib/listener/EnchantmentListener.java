/*
 * Forwards block-break events and player-caused damage events to every custom enchantment that
 * EnchantmentManager.getEnchantments finds on the item in the player's hand. Handlers run at
 * LOWEST priority, which Nukkit calls before the other priorities. They ignore events that are
 * already cancelled and events where the hand is empty.
 */
package ru.ixsavio.ironlib.listener;

import cn.nukkit.Player;
import cn.nukkit.event.EventHandler;
import cn.nukkit.event.EventPriority;
import cn.nukkit.event.Listener;
import cn.nukkit.event.block.BlockBreakEvent;
import cn.nukkit.event.entity.EntityDamageByEntityEvent;
import cn.nukkit.event.entity.EntityDamageEvent;
import cn.nukkit.item.Item;

import java.util.List;

import ru.ixsavio.ironlib.IronLib;
import ru.ixsavio.ironlib.enchantment.CustomEnchantment;
import ru.ixsavio.ironlib.enchantment.EnchantmentManager;

public class EnchantmentListener implements Listener {

    private final EnchantmentManager enchantmentManager;
    public EnchantmentListener(IronLib main) {
        this.enchantmentManager = main.getEnchantmentManager();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.isCancelled()) return;
        Player player = event.getPlayer();
        Item item = player.getInventory().getItemInHand();
        if (item.isNull()) return;
        List<CustomEnchantment> enchantments = this.enchantmentManager.getEnchantments(item);
        // Each enchantment gets the same event, so one that cancels it does not stop the others
        // from running.
        for (CustomEnchantment enchantment : enchantments)
            enchantment.onBreak(player, event);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onDamage(EntityDamageEvent event) {
        // Only damage from a Player attacker counts. Enchantments receive the attacker and the
        // damaged entity, but not the event itself.
        if (event.isCancelled() || !(event instanceof EntityDamageByEntityEvent) || !(((EntityDamageByEntityEvent) event).getDamager() instanceof Player))
            return;

        Player player = (Player) ((EntityDamageByEntityEvent) event).getDamager();

        Item item = player.getInventory().getItemInHand();
        if (item.isNull()) return;
        List<CustomEnchantment> enchantments = this.enchantmentManager.getEnchantments(item);
        for (CustomEnchantment enchantment : enchantments)
            enchantment.onDamage(player, event.getEntity());
    }
}
