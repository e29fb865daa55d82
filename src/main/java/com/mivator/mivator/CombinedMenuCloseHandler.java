/*
 * Stops swords that carry SecretPocketData from being thrown, and hands their stored swords back
 * when such a sword is tossed or destroyed. Both events use purgeSecretPocket, and only where
 * m_5776_ is false. It removes the pocket tag and then gives each stored stack to the inventory,
 * or drops it at the player.
 */
package com.mivator.mivator;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

public class CombinedMenuCloseHandler {

    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        ItemStack tossedItem = event.getEntity().m_32055_();

        if (tossedItem.m_41782_() && tossedItem.m_41783_().m_128441_("SecretPocketData")) {
            // Cancelling happens on both sides, but the purge and the return of the sword happen
            // only where m_5776_ is false.
            event.setCanceled(true); // 魔剣自体は絶対に捨てられない
            if (!player.m_9236_().m_5776_()) {
                // The purge runs before the sword is put back, so the returned sword no longer has
                // SecretPocketData.
                purgeSecretPocket(player, tossedItem); // 中身だけを放出する
                // The toss already took the sword out of the inventory, so it is put back.
                if (!player.m_150109_().m_36054_(tossedItem)) player.m_36176_(tossedItem, false);
            }
        }
    }

    @SubscribeEvent
    public void onItemDestroyed(PlayerDestroyItemEvent event) {
        Player player = event.getEntity();
        ItemStack brokenItem = event.getOriginal();

        if (brokenItem.m_41782_() && brokenItem.m_41783_().m_128441_("SecretPocketData")) {
            if (!player.m_9236_().m_5776_()) {
                purgeSecretPocket(player, brokenItem);
            }
        }
    }

    // 【中身の放出・格納ロジック】
    private void purgeSecretPocket(Player player, ItemStack targetContainer) {
        // 仮の器に中身の剣を展開
        ItemStackHandler secretPocket = new ItemStackHandler(100);
        secretPocket.deserializeNBT(targetContainer.m_41783_().m_128469_("SecretPocketData"));
        // The tag is removed before the stored swords are handed out, so the container no longer
        // lists them once they are in the world.
        targetContainer.m_41749_("SecretPocketData");

        for (int i = 0; i < secretPocket.getSlots(); i++) {
            ItemStack originalWeapon = secretPocket.getStackInSlot(i);
            if (!originalWeapon.m_41619_()) {
                // プレイヤーのインベントリに入らない場合は落とす
                if (!player.m_150109_().m_36054_(originalWeapon)) {
                    // Stacks that m_36054_ does not take are dropped at the player instead.
                    player.m_36176_(originalWeapon, false);
                }
            }
        }
    }
}
