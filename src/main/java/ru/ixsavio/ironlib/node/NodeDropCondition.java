/*
 * Single-method callback that tests a player, a position and a CustomNode, returning a boolean.
 */
package ru.ixsavio.ironlib.node;

import cn.nukkit.Player;
import cn.nukkit.level.Position;

public interface NodeDropCondition {

    boolean check(Player player, Position pos, CustomNode node);
}
