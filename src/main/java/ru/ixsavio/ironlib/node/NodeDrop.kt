/*
 * One candidate node drop, with its roll chance, multiplier flag and condition.
 */
package ru.ixsavio.ironlib.node

import cn.nukkit.item.Item

data class NodeDrop(
    val item: Item,
    val canMultiplier: Boolean,
    val chance: Float,
    val condition: NodeDropCondition
)
