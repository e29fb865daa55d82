// Stand-in for Minecraft's built-in registries: the game (the launcher) fills them.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();
}
