/*
 * Callback a node runs on each break, before its drops are built.
 */
package ru.ixsavio.ironlib.node

import cn.nukkit.Player
import cn.nukkit.level.Position

interface NodeAction {

    fun execute(player: Player, position: Position, node: CustomNode)

}
