// Stand-in for Minecraft's enchantment helper: the levels live in the stack's "Enchantments" list.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        if (!stack.m_41782_()) return levels;
        // Only the Enchantments list is read; Minecraft reads StoredEnchantments for enchanted
        // books.
        for (Tag entry : stack.m_41783_().getList("Enchantments")) {
            CompoundTag e = (CompoundTag) entry;
            Enchantment enchantment = BuiltInRegistries.ENCHANTMENT.get(e.getString("id"));
            if (enchantment != null) levels.put(enchantment, e.getInt("lvl"));
        }
        return levels;
    }

    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        ListTag list = new ListTag();
        levels.forEach((enchantment, level) -> {
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment).toString());
            // Levels are stored as int here; Minecraft stores them as short.
            e.m_128405_("lvl", level);
            list.add(e);
        });
        if (list.isEmpty()) stack.m_41749_("Enchantments");
        else stack.m_41784_().m_128365_("Enchantments", list);
    }

    public static float m_44833_(ItemStack stack, MobType type) {
        float bonus = 0;
        for (Map.Entry<Enchantment, Integer> e : m_44831_(stack).entrySet()) bonus += e.getKey().getDamageBonus(e.getValue(), type);
        return bonus;
    }
}
