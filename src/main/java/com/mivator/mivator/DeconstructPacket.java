/*
 * Folds a dropped sword into the sword a player is holding, in response to a client request that
 * carries only the dropped entity's id. The buffer constructor reads that id as one int, in the
 * same order toBytes writes it. handle checks the sender, both swords and reach, and returns
 * silently if any check fails. Otherwise it stores a copy of the dropped sword in a pocket saved
 * on the held sword's tag, adds its enchantment levels to the held sword and refreshes attributes
 * through CombinedAttributeManager. It then removes one item from the ground.
 */
package com.mivator.mivator;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkEvent;

public class DeconstructPacket {
    /**
     * The id is only resolved against the sender's level at handling time, so a stale or wrong id
     * simply fails the entity check.
     */
    private final int targetEntityId;

    public DeconstructPacket(int entityId) {
        targetEntityId = entityId;
    }

    public DeconstructPacket(FriendlyByteBuf buf) {
        targetEntityId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(targetEntityId);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // World and item changes are deferred through enqueueWork rather than run on the network
        // thread.
        context.enqueueWork(() -> {
            Player player = context.getSender();
            if (player == null) return;

            // Verify player is holding a sword
            ItemStack heldItem = player.m_21205_();
            if (heldItem.m_41619_() || !(heldItem.m_41720_() instanceof SwordItem)) return;

            Entity entity = player.m_9236_().m_6815_(targetEntityId);
            if (!(entity instanceof ItemEntity itemEntity) || !itemEntity.m_6084_()) return;
            // The dropped sword has to be within the player's interaction reach
            if (!player.canReach(itemEntity, 3.0D)) return;

            ItemStack groundItem = itemEntity.m_32055_();
            if (groundItem.m_41619_() || !(groundItem.m_41720_() instanceof SwordItem)) return;
            // Skip swords that already carry the CombinedDamage tag
            if (groundItem.m_41782_() && groundItem.m_41783_().m_128441_("CombinedDamage")) return;

            // Load the pocket from the held item, or seed it with a clean copy of the held item
            ItemStackHandler secretPocket = new ItemStackHandler(CombinedModConfig.MAX_TOTAL_COMBINES.get() + 1);
            CompoundTag heldNbt = heldItem.m_41784_();
            if (heldNbt.m_128441_("SecretPocketData")) {
                // Restoring the saved pocket lets combines build up across separate requests.
                secretPocket.deserializeNBT(heldNbt.m_128469_("SecretPocketData"));
            } else {
                ItemStack baseSword = heldItem.m_41777_();
                // The base copy drops the combined data so slot 0 holds the sword as it was before
                // any combining.
                if (baseSword.m_41782_()) {
                    baseSword.m_41783_().m_128473_("CombinedDamage");
                    baseSword.m_41749_("AttributeModifiers");
                }
                // On a first combine, slot 0 takes the base sword, so a pocket of
                // MAX_TOTAL_COMBINES + 1 slots leaves MAX_TOTAL_COMBINES free, e.g. 4 gives 5
                // slots.
                secretPocket.setStackInSlot(0, baseSword);
            }

            // Check for a free pocket slot.
            int freeSlot = -1;
            // The first empty slot wins, and a full pocket returns before any enchantment or
            // ground change.
            for (int i = 0; i < secretPocket.getSlots(); i++) {
                if (secretPocket.getStackInSlot(i).m_41619_()) { freeSlot = i; break; }
            }
            if (freeSlot == -1) return; // No room — nothing happens

            secretPocket.setStackInSlot(freeSlot, groundItem.m_41777_());

            // Merge enchantments permanently into the held weapon
            var heldEnchants = EnchantmentHelper.m_44831_(heldItem);
            var groundEnchants = EnchantmentHelper.m_44831_(groundItem);
            for (var entry : groundEnchants.entrySet()) {
                var ench = entry.getKey();
                int groundLevel = entry.getValue();
                int currentLevel = heldEnchants.getOrDefault(ench, 0);
                // Levels add and clamp at 255, e.g. a held level of 200 plus a ground level of 100
                // gives 255. An enchantment found only on the ground sword is added at its own
                // level.
                int newLevel = Math.min(255, currentLevel + groundLevel);
                heldEnchants.put(ench, newLevel);
            }
            EnchantmentHelper.m_44865_(heldEnchants, heldItem);

            // The pocket is saved after the new slot is filled so the next request sees it.
            heldNbt.m_128365_("SecretPocketData", secretPocket.serializeNBT());
            CombinedAttributeManager.updateWeaponAttribute(player, heldItem);
            heldItem.m_41714_(Component.m_237113_("§d★ Combined Sword ★"));

            // Consume the entity from the ground
            groundItem.m_41774_(1);
            // Only one item is taken, so the entity is discarded only once its stack is empty.
            if (groundItem.m_41619_()) itemEntity.m_146870_();

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 0.8f, 1.5f);
        });
    }
}
