/*
 * Decides whether a held sword may take in a targeted sword, and sends every refusal to the player
 * as a message through m_5661_. canCombine refuses when the config is not loaded or the ground
 * item is not a SwordItem. It also refuses when the filled pocket slots have reached the limit.
 * With limitSameType on, it refuses a ground sword whose registry name matches the held sword or
 * any stored one.
 */
package com.mivator.mivator;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.items.ItemStackHandler;

public class CombinedConfigManager {

    /**
     * Every later check reads config values, so nothing else runs until the spec exists and is
     * loaded.
     */
    public static boolean canCombine(Player player, ItemStack heldItem, ItemStack groundItem) {
        // コンフィグが読み込まれていない場合は合成しない
        if (CombinedModConfig.SPEC == null || !CombinedModConfig.SPEC.isLoaded()) return false;

        if (!(groundItem.m_41720_() instanceof SwordItem groundSword)) return false;

        // 1. 同じ種類の合成をチェック
        String groundItemRegistryName = BuiltInRegistries.f_257033_.m_7981_(groundSword).toString();

        if (CombinedModConfig.LIMIT_SAME_TYPE.get()) {
            String heldItemRegistryName = BuiltInRegistries.f_257033_.m_7981_(heldItem.m_41720_()).toString();
            if (groundItemRegistryName.equals(heldItemRegistryName)) {
                player.m_5661_(Component.m_237113_("§c[Error] You can only combine one weapon of the same type!"), true);
                return false;
            }
        }

        // 2. 実際の合成可能本数(MaxCombines + 1)をチェック
        int maxSlots = CombinedModConfig.MAX_TOTAL_COMBINES.get() + 2;
        // Example: maxTotalCombines 128 gives a 130-slot handler, and combining is refused once
        // 129 filled slots are counted.
        ItemStackHandler secretPocket = new ItemStackHandler(maxSlots);
        int actualWeaponCount = 0;

        CompoundTag heldNbt = heldItem.m_41783_();
        if (heldNbt != null && heldNbt.m_128441_("SecretPocketData")) {
            secretPocket.deserializeNBT(heldNbt.m_128469_("SecretPocketData"));

            // Every filled slot counts, slot 0 included, and gaps do not stop the count.
            for (int i = 0; i < secretPocket.getSlots(); i++) {
                if (!secretPocket.getStackInSlot(i).m_41619_()) {
                    actualWeaponCount++;
                }
            }
        }

        // 上限（MaxCombines + 1）に達している場合はエラー
        if (actualWeaponCount >= CombinedModConfig.MAX_TOTAL_COMBINES.get() + 1) {
            player.m_5661_(Component.m_237113_("§c[Error] This magic sword cannot be combined any further!"), true);
            return false;
        }

        // 3. 既に中に入っている剣と比較して重複チェック
        if (CombinedModConfig.LIMIT_SAME_TYPE.get() && actualWeaponCount > 0) {
            // Reached only with limitSameType on and at least one stored sword; the first name
            // match returns false.
            for (int i = 0; i < secretPocket.getSlots(); i++) {
                ItemStack savedWeapon = secretPocket.getStackInSlot(i);
                if (!savedWeapon.m_41619_()) {
                    String savedItemRegistryName = BuiltInRegistries.f_257033_.m_7981_(savedWeapon.m_41720_()).toString();
                    if (groundItemRegistryName.equals(savedItemRegistryName)) {
                        player.m_5661_(Component.m_237113_("§c[Error] You can only combine one weapon of the same type!"), true);
                        return false;
                    }
                }
            }
        }

        return true; // 合成OK
    }
}
