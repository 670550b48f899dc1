package ru.ixsavio.ironlib.item

import cn.nukkit.Player
import cn.nukkit.entity.Entity
import cn.nukkit.event.block.BlockBreakEvent
import cn.nukkit.event.player.PlayerInteractEvent
import cn.nukkit.item.Item
import ru.ixsavio.ironlib.IronLib

abstract class PrefabItem(protected val item: Item) {

    abstract val key: String

    abstract val isIgnoreDamage: Boolean

    fun compareTo(item: Item): Boolean {
        // Damage is compared unless isIgnoreDamage is set.
        return this.item.equals(item, isIgnoreDamage.not())
    }

    fun compareTo(item: Item, ignoreEnchantments: Boolean): Boolean {
        // Enchantments are removed from a clone of the given item before comparing, so an enchanted
        // copy still matches the prefab and the given item keeps them.
        return if (ignoreEnchantments) this.compareTo(
            IronLib.getInstance().enchantmentManager.removeAllEnchantments(item.clone())
        ) else this.compareTo(item)
    }

    fun getItem(count: Int): Item {
        // Works on a clone so that setting the count never changes the prefab's own item.
        val result = item.clone()
        result.count = count
        return result
    }

    open fun onDamage(player: Player, entity: Entity) {}

    open fun onTap(player: Player, event: PlayerInteractEvent) {}

    open fun onBreak(player: Player, event: BlockBreakEvent) {}

    open fun onConsume(player: Player) {}
}
