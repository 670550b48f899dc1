/*
 * Sends uncancelled block breaks to the custom node registered for the broken block's item form,
 * using coefficient 1.0.
 */
package ru.ixsavio.ironlib.listener

import cn.nukkit.event.EventHandler
import cn.nukkit.event.EventPriority
import cn.nukkit.event.Listener
import cn.nukkit.event.block.BlockBreakEvent
import ru.ixsavio.ironlib.IronLib

class NodeListener(
    private val main: IronLib
): Listener {

    @EventHandler(priority = EventPriority.NORMAL)
    fun onBreak(event: BlockBreakEvent) {
        if (event.isCancelled) return
        // Blocks with no registered node give null and are left untouched.
        val node = main.nodeManager.getNode(event.block.toItem())
        if (node != null) {
            node.dig(event, 1.0)
            return
        }
    }

}
