/*
 * Builds the history lines for a combined sword's tooltip from its SecretPocketData, for
 * CombinedTooltipHandler to append. When Screen.m_96638_ is true, it gives a header with the
 * number of filled slots and one line per stored sword by its m_41786_ name. Otherwise it gives a
 * single hint line carrying the same count.
 */
package com.mivator.mivator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class CombinedListPacker {

    public static List<Component> createWeaponHistoryList(ItemStack stack) {
        List<Component> list = new ArrayList<>();

        CompoundTag stackNbt = stack.m_41783_();
        // Without pocket data the list is empty, so the tooltip gets no history lines.
        if (stackNbt == null || !stackNbt.m_128441_("SecretPocketData")) return list;

        ItemStackHandler secretPocket = new ItemStackHandler(100);
        secretPocket.deserializeNBT(stackNbt.m_128469_("SecretPocketData"));

        int actualWeaponCount = 0;
        // Counts every filled slot, slot 0 included; three stored swords give "(3 swords)".
        for (int i = 0; i < secretPocket.getSlots(); i++) {
            if (!secretPocket.getStackInSlot(i).m_41619_()) actualWeaponCount++;
        }

        // Shiftキーが押されているかどうか
        if (Screen.m_96638_()) {
            // 第1階層：タイトル
            list.add(Component.m_237113_("§d◆ Combined Weapon History (" + actualWeaponCount + " swords):"));

            // 第2階層：武器リスト（2スペースのインデントでツリーを表現）
            for (int i = 0; i < secretPocket.getSlots(); i++) {
                ItemStack savedWeapon = secretPocket.getStackInSlot(i);
                if (!savedWeapon.m_41619_()) {
                    String weaponName = savedWeapon.m_41786_().getString();
                    // Names appear in slot order, and empty slots in between add no line.
                    list.add(Component.m_237113_("§7  • " + weaponName));
                }
            }
        } else {
            list.add(Component.m_237113_("§8[Hold Shift for history (" + actualWeaponCount + " swords)]"));
        }

        return list;
    }
}
