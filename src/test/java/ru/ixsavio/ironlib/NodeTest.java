/*
 * Tests custom block drops. A node is fetched or created from the item form of coal ore and given
 * drops and actions. It is then run either through NodeListener.onBreak or directly through dig
 * with a coefficient. breakOre gives an iron-pickaxe break of the ore whose default drop is one
 * coal. drops turns the result into "id x count" strings in event order, so every assertion also
 * checks position.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.Player;
import cn.nukkit.block.Block;
import cn.nukkit.event.block.BlockBreakEvent;
import cn.nukkit.item.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.ixsavio.ironlib.listener.NodeListener;
import ru.ixsavio.ironlib.node.CustomNode;
import ru.ixsavio.ironlib.node.NodeDrop;
import ru.ixsavio.ironlib.node.NodeManager;

import static org.junit.jupiter.api.Assertions.*;

/** Custom block drops, through the node listener of one plug-in. */
class NodeTest {

    private IronLib lib;
    private NodeManager nodes;
    private Block ore;
    private Player player;

    @BeforeEach
    void setUp() throws Exception {
        lib = TestHost.plugin(new File("plugins/IronLib"));
        nodes = lib.getNodeManager();
        ore = Block.get(Block.COAL_ORE);
        // The held pickaxe only matters through the mocked inventory; breakOre passes its own
        // pickaxe into the event.
        player = TestHost.player(Item.get(Item.IRON_PICKAXE));
    }

    private BlockBreakEvent breakOre() {
        // A new event each time, because the node rewrites the drops of the event it handles.
        return new BlockBreakEvent(player, ore, Item.get(Item.IRON_PICKAXE), new Item[]{Item.get(Item.COAL)});
    }

    private static List<String> drops(BlockBreakEvent event) {
        return Arrays.stream(event.getDrops()).map(item -> item.getId() + "x" + item.getCount()).toList();
    }

    @Test
    void aNodeChangesTheDropsOfItsBlockAndRunsItsActions() {
        // Creates the node on first use; getNode alone returns null for a block with no node, as
        // the last test shows.
        CustomNode node = nodes.getNodeForEdit(ore.toItem());
        node.addDrop(new NodeDrop(Item.get(Item.DIAMOND, 0, 2), true, 1f, (p, pos, n) -> true));
        List<Object> ran = new ArrayList<>();
        node.addAction((p, pos, n) -> ran.add(pos));

        BlockBreakEvent event = breakOre();
        new NodeListener(lib).onBreak(event);
        // The default coal is kept and the node's two diamonds come after it.
        assertEquals(List.of(Item.COAL + "x1", Item.DIAMOND + "x2"), drops(event));
        // The action receives the broken block itself as its position argument.
        assertEquals(List.of(ore), ran);

        node.setRemoveDefaultDrop(true);
        event = breakOre();
        new NodeListener(lib).onBreak(event);
        // With the default drop removed, only the node's drop is left.
        assertEquals(List.of(Item.DIAMOND + "x2"), drops(event));
    }

    @Test
    void dropsFollowConditionCoefficientAndCancel() {
        CustomNode node = nodes.getNodeForEdit(ore.toItem());
        node.setRemoveDefaultDrop(true);
        node.addDrop(new NodeDrop(Item.get(Item.DIAMOND, 0, 3), true, 1f, (p, pos, n) -> true));
        node.addDrop(new NodeDrop(Item.get(Item.EMERALD, 0, 3), false, 1f, (p, pos, n) -> true));
        node.addDrop(new NodeDrop(Item.get(Item.GOLD_INGOT, 0, 1), true, 1f, (p, pos, n) -> true));
        node.addDrop(new NodeDrop(Item.get(Item.IRON_INGOT), false, 1f, (p, pos, n) -> false));

        BlockBreakEvent event = breakOre();
        // Coefficient 1.5: diamond, scaled, goes from 3 to 4.5 and then 4; emerald is not scaled
        // and stays 3; gold goes from 1.5 to 1; iron's condition is false, so it is skipped.
        node.dig(event, 1.5);
        assertEquals(List.of(Item.DIAMOND + "x4", Item.EMERALD + "x3", Item.GOLD_INGOT + "x1"), drops(event));
        event = breakOre();
        node.dig(event, 0.5);
        // Coefficient 0.5: diamond goes from 1.5 to 1, emerald stays 3, and gold drops to 0 and
        // vanishes.
        assertEquals(List.of(Item.DIAMOND + "x1", Item.EMERALD + "x3"), drops(event));

        BlockBreakEvent stopped = breakOre();
        // This action cancels the probe event stopped, so whether it ran shows on that event.
        node.addAction((p, pos, n) -> stopped.setCancelled(true));
        event = breakOre();
        event.setCancelled(true);
        new NodeListener(lib).onBreak(event);
        // The event was cancelled before the listener ran, so it keeps the default coal even
        // though the node removes default drops.
        assertEquals(List.of(Item.COAL + "x1"), drops(event));
        assertFalse(stopped.isCancelled()); // a cancelled break runs no action

        node.dig(stopped, 1.0);
        // Here the node's own action cancels stopped during dig, and the drops stay the single
        // coal, so none of the node's drops land on that break.
        assertEquals(List.of(Item.COAL + "x1"), drops(stopped));
    }

    @Test
    void anotherDamageIsAnotherNode() {
        CustomNode white = nodes.getNodeForEdit(Item.get(Item.WOOL, 0));
        assertSame(white, nodes.getNode(Item.get(Item.WOOL, 0)));
        // Damage 1 has no node yet, and getNode does not create one.
        assertNull(nodes.getNode(Item.get(Item.WOOL, 1)));
        assertNotSame(white, nodes.getNodeForEdit(Item.get(Item.WOOL, 1)));
    }
}
