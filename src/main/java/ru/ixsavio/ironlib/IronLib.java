/*
 * Sets up the plugin. Field initializers build the three managers, and the constructor publishes
 * the instance for static access. onLoad makes sure a properties file holds an on/off flag for
 * each of the three listeners, and onEnable registers only the listeners whose flag is true. The
 * server calls onLoad before onEnable, so the config field is set by the time the flags are read.
 */
package ru.ixsavio.ironlib;

import cn.nukkit.event.Listener;
import cn.nukkit.plugin.PluginBase;
import cn.nukkit.utils.Config;

import ru.ixsavio.ironlib.enchantment.EnchantmentManager;
import ru.ixsavio.ironlib.item.PrefabManager;
import ru.ixsavio.ironlib.listener.EnchantmentListener;
import ru.ixsavio.ironlib.listener.NodeListener;
import ru.ixsavio.ironlib.listener.PrefabListener;
import ru.ixsavio.ironlib.node.NodeManager;

public class IronLib extends PluginBase {

    private Config config;
    private static IronLib instance;

    /**
     * Field initializers run before the constructor body, so this manager receives the plugin
     * before instance is assigned.
     */
    private final PrefabManager prefabManager = new PrefabManager(this);
    private final EnchantmentManager enchantmentManager = new EnchantmentManager();
    private final NodeManager nodeManager = new NodeManager();

    public IronLib() {
        instance = this;
    }

    @Override
    public void onLoad() {
        // The path is relative to the server's working directory. Missing flags are added as true
        // and then saved, so a fresh install enables every listener.
        this.config = new Config("plugins/IronLib/ironlib.properties", Config.PROPERTIES);
        addConfigListenerParam("prefab-listener");
        addConfigListenerParam("enchantment-listener");
        addConfigListenerParam("node-listener");
        this.config.save();
    }

    @Override
    public void onEnable() {
        listenerLoader("prefab-listener", new PrefabListener(this));
        listenerLoader("enchantment-listener", new EnchantmentListener(this));
        listenerLoader("node-listener", new NodeListener(this));
    }

    @Override
    public void onDisable() {

    }

    private void listenerLoader(String configKey, Listener listener) {
        // A flag set to false only logs a warning; the listener object is still built but never
        // receives events.
        if(this.config.getBoolean(configKey)) {
            getServer().getPluginManager().registerEvents(listener, this);
            getLogger().info(listener.getClass().getSimpleName() + " был успешно запущен!");
        }else
            getLogger().warning(listener.getClass().getSimpleName() + " не был запущен.");
    }

    private void addConfigListenerParam(String key) {
        if(!this.config.exists(key))
            this.config.set(key, true);
    }

    public PrefabManager getPrefabManager() {
        return this.prefabManager;
    }

    public EnchantmentManager getEnchantmentManager() {
        return this.enchantmentManager;
    }

    public NodeManager getNodeManager() {
        return this.nodeManager;
    }

    public static IronLib getInstance() {
        return instance;
    }
}
