/*
 * Defines an enchantment that is recognized by a marker lore line and reacts to block breaks and
 * entity damage through subclass hooks.
 */
package ru.ixsavio.ironlib.enchantment

import cn.nukkit.Player
import cn.nukkit.entity.Entity
import cn.nukkit.event.block.BlockBreakEvent
import cn.nukkit.item.Item

abstract class CustomEnchantment(private val enchantmentText: String) {

    abstract val key: String

    abstract val name: String

    open val price = 0

    val text: String
        get() = "§r§r$enchantmentText§r§r"

    /**
     * True only when some lore line equals text exactly, so empty lore gives false.
     */
    fun isOn(item: Item): Boolean {
        for (line in item.lore) {
            if (text != line) continue
            return true
        }

        return false
    }

    abstract fun onBreak(player: Player, event: BlockBreakEvent)

    abstract fun onDamage(player: Player, to: Entity)
}
