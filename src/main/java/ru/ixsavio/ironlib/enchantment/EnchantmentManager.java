/*
 * Keeps a list of custom enchantments and represents each one on an item only as a lore line equal
 * to its text. Registration rejects a key that is already present by exact match, while lookup by
 * key ignores case. Adding appends missing texts after the existing lore, and removal drops
 * matching lines. removeAllEnchantments strips every line wrapped in §r§r markers so PrefabManager
 * can compare items without them.
 */
package ru.ixsavio.ironlib.enchantment;

import cn.nukkit.item.Item;
import cn.nukkit.nbt.tag.CompoundTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnchantmentManager {

    private final List<CustomEnchantment> enchantments = new ArrayList<>();

    public boolean registerEnchantment(CustomEnchantment enchantment) {
        for(CustomEnchantment e : enchantments)
            if(e.getKey().equals(enchantment.getKey())) return false;

        enchantments.add(enchantment);
        return true;
    }

    public CustomEnchantment getEnchantment(String key) {
        key = key.toLowerCase();
        for(CustomEnchantment enchantment : enchantments)
            if(key.equals(enchantment.getKey().toLowerCase()))
                return enchantment;

        return null;
    }

    public List<CustomEnchantment> getEnchantments(Item item) {
        List<CustomEnchantment> enchantments = new ArrayList<>();
        // Whether an item has an enchantment is decided by that enchantment's isOn, and results
        // keep registration order.
        for(CustomEnchantment enchantment : this.enchantments)
            if(enchantment.isOn(item)) enchantments.add(enchantment);

        return enchantments;
    }

    public Item addEnchantments(Item item, CustomEnchantment... enchantments) {
        List<String> lore = new ArrayList<>();
        for(CustomEnchantment enchantment : enchantments)
            if(!lore.contains(enchantment.getText()) && !enchantment.isOn(item))
                lore.add(enchantment.getText());

        return item.setLore(addToArray(item.getLore(), lore));
    }
    public Item removeEnchantments(Item item, CustomEnchantment... enchantments) {
        List<String> lore = new ArrayList<>(Arrays.asList(item.getLore()));
        lore.removeIf((s) -> {
            // Lines under five characters are always kept, even if they equal an enchantment's
            // text.
            if(s.length() < 5) return false;

            for(CustomEnchantment enchantment : enchantments)
                if(s.equals(enchantment.getText()))
                    return true;

            return false;
        });

        return item.setLore(lore.toArray(new String[0]));
    }

    public Item removeAllEnchantments(Item item) {
        List<String> lore = new ArrayList<>(Arrays.asList(item.getLore()));
        // Only lines that start and end with §r§r are dropped; if there are none, the item is
        // returned unchanged.
        if(!lore.removeIf(line -> line.matches("^§r§r.*§r§r$"))) return item;
        if(!lore.isEmpty()) return item.setLore(toArray(lore));

        // No lore is left: drop the empty Lore (and display) so the item equals one that never had lore.
        CompoundTag tag = item.getNamedTag();
        if(tag.getCompound("display").remove("Lore").isEmpty()) tag.remove("display");
        return item.setNamedTag(tag);
    }

    private String[] addToArray(String[] array, List<String> list) {
        int n = array.length + list.size();
        String[] result = new String[n];
        int l = array.length;
        // Existing lore keeps its order and new lines follow it; for example, lore [a, b] plus [c]
        // gives n = 3 and the result [a, b, c].
        for (int i=0; i < n; i++)
            if(i >= l) result[i] = list.get(i-l);
            else result[i] = array[i];

        return result;
    }

    private String[] toArray(List<String> list) {
        String[] result = new String[list.size()];
        int n = result.length;
        for (int i=0; i < n; i++)
            result[i] = list.get(i);

        return result;
    }
}
