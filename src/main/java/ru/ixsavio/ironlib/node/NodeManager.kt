/*
 * Keeps custom nodes keyed by item id plus damage/100, creating one that keeps default drops on
 * first edit.
 */
package ru.ixsavio.ironlib.node

import cn.nukkit.item.Item

class NodeManager {

    private val nodes = HashMap<Double, CustomNode>()

    private fun getNodeId(item: Item): Double {
        // Id 15 with damage 2 gives key 15.02.
        return item.id + (item.damage / 100.0)
    }

    fun getNode(item: Item): CustomNode? {
        return nodes[getNodeId(item)]
    }

    fun getNodeForEdit(item: Item): CustomNode {
        val nodeId = getNodeId(item)
        if (nodes.contains(nodeId).not()) {
            nodes[nodeId] = CustomNode(item, false)
        }

        return nodes[nodeId]!!
    }

}
