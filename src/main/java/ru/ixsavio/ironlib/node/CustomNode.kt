/*
 * Holds a block's extra drops and break actions; dig runs every action and then, if the break is
 * still uncancelled, rebuilds the drops from the defaults and the rolled custom drops.
 */
package ru.ixsavio.ironlib.node

import cn.nukkit.Player
import cn.nukkit.event.block.BlockBreakEvent
import cn.nukkit.item.Item
import java.util.Random

class CustomNode(
    val block: Item,
    var removeDefaultDrop: Boolean
) {

    private val drops = ArrayList<NodeDrop>()
    private val actions = ArrayList<NodeAction>()
    private val random = Random()

    fun addDrop(drop: NodeDrop) {
        drops.add(drop)
    }

    fun addAction(action: NodeAction) {
        actions.add(action)
    }

    fun dig(event: BlockBreakEvent, coefficient: Double) {
        val player = event.player

        for (action in actions) {
            action.execute(player, event.block, this)
        }

        // Actions may cancel the event, and then the drops stay as they were.
        if (event.isCancelled) return

        val items = ArrayList<Item>()
        if (removeDefaultDrop.not()) {
            items.addAll(event.drops)
        }

        for (drop in drops) {
            // Skipped when the roll exceeds chance, so chance 0.25 passes about a quarter of
            // breaks.
            if (drop.chance < random.nextFloat()) continue
            if (drop.condition.check(player, event.block, this).not()) continue

            val item = drop.item.clone()
            if (drop.canMultiplier) {
                // Truncates, so count 3 with coefficient 1.5 gives 4.
                item.count = (item.count * coefficient).toInt()
            }

            if (item.isNull()) continue
            items.add(item)
        }

        event.drops = items.toTypedArray()
    }

}
