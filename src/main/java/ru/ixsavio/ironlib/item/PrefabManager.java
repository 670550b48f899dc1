/*
 * Holds the registered prefab items and identifies which prefab a held item is, after stripping
 * custom-enchantment lore through the plugin's EnchantmentManager. Keys must be unique by exact
 * match, while getPrefab compares them ignoring case.
 */
package ru.ixsavio.ironlib.item;

import cn.nukkit.item.Item;

import java.util.ArrayList;

import ru.ixsavio.ironlib.IronLib;

public class PrefabManager {

    private final IronLib main;
    public PrefabManager(IronLib main) {
        this.main = main;
    }
    private final ArrayList<PrefabItem> items = new ArrayList<>();

    public boolean registerItem(PrefabItem item) {
        for(PrefabItem i : items)
            if(item.getKey().equals(i.getKey())) return false;

        items.add(item);
        return true;
    }

    public PrefabItem getPrefab(String key) {
        key = key.toLowerCase();
        for(PrefabItem prefab : items)
            if(key.equals(prefab.getKey().toLowerCase()))
                return prefab;

        return null;
    }

    public PrefabItem findPrefab(Item item) {
        // Stripping works on a clone so the caller's item keeps its lore. The first registered
        // prefab whose compareTo accepts the stripped item is returned.
        item = main.getEnchantmentManager().removeAllEnchantments(item.clone());
        for(PrefabItem prefab : items)
            if(prefab.compareTo(item))
                return prefab;

        return null;
    }
}
