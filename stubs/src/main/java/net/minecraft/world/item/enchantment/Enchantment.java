// Stand-in for Minecraft's enchantment: the damage bonus it gives at a level.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.MobType;

public class Enchantment {
    private final float bonusPerLevel, bonusBase;

    public Enchantment(float bonusPerLevel, float bonusBase) {
        this.bonusPerLevel = bonusPerLevel;
        this.bonusBase = bonusBase;
    }

    public float getDamageBonus(int level, MobType type) {
        return bonusPerLevel == 0 ? 0 : bonusPerLevel * level + bonusBase;
    }
}
