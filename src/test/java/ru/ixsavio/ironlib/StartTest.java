/*
 * Checks that onLoad writes ironlib.properties with all three listener switches on when the file
 * is missing. It also checks that a switch turned off survives the next onLoad, and that enabling
 * the plug-in registers only the listeners switched on, verified on the mocked plugin manager.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.plugin.PluginManager;
import cn.nukkit.utils.Config;

import java.io.File;

import org.junit.jupiter.api.Test;

import ru.ixsavio.ironlib.listener.EnchantmentListener;
import ru.ixsavio.ironlib.listener.NodeListener;
import ru.ixsavio.ironlib.listener.PrefabListener;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

class StartTest {

    @Test
    void onLoadWritesTheSwitchesAndOnEnableRegistersTheListenersSwitchedOn() throws Exception {
        File file = new File("plugins/IronLib/ironlib.properties"); // tests run in target/
        // Removing the file makes the first onLoad build it from scratch.
        file.delete();
        TestHost.plugin(file.getParentFile()).onLoad();
        Config config = new Config(file, Config.PROPERTIES);
        for (String key : new String[]{"prefab-listener", "enchantment-listener", "node-listener"})
            assertTrue(config.getBoolean(key), key);

        config.set("node-listener", false);
        config.save();
        IronLib lib = TestHost.plugin(file.getParentFile());
        lib.onLoad();
        // The read defaults to true, so false shows the saved value was kept and not reset.
        assertFalse(new Config(file, Config.PROPERTIES).getBoolean("node-listener", true));

        // setEnabled(true) runs onEnable, which registers the listeners on the mocked manager.
        lib.setEnabled(true);
        PluginManager manager = lib.getServer().getPluginManager();
        verify(manager).registerEvents(any(PrefabListener.class), eq(lib));
        verify(manager).registerEvents(any(EnchantmentListener.class), eq(lib));
        verify(manager, never()).registerEvents(any(NodeListener.class), any());
    }
}
