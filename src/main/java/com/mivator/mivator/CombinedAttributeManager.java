/*
 * Rebuilds a held sword's damage and speed from its own default main-hand modifiers plus the
 * damage of the swords stored in its SecretPocketData tag. updateWeaponAttribute adds up the
 * ADDITION modifiers of the held item and removes its AttributeModifiers tag. If pocket data
 * exists, it adds the stored swords' ADDITION damage and writes one damage entry and one speed
 * entry back as raw NBT. It also writes float display keys that CombinedTooltipHandler and
 * CombinedKeyHandler read.
 */
package com.mivator.mivator;

import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class CombinedAttributeManager {

    /**
     * Fixed UUIDs give the written damage and speed entries the same identity on every rebuild.
     */
    private static final UUID REAL_ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID REAL_ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static final String ATTACK_MODIFIER_NAME = "Weapon modifier";

    public static void updateWeaponAttribute(Player player, ItemStack heldItem) {
        if (heldItem.m_41619_()) return;

        CompoundTag heldNbt = heldItem.m_41784_();

        // 1. バニラ標準の攻撃力を取得
        double baseWeaponDamage = 0.0;
        // Speed starts at 4.0 and 4.0 is subtracted again for the written entry, so the written
        // amount is just the summed speed modifiers while the display keeps the 4.0; e.g. a -2.4
        // modifier gives baseWeaponSpeed 1.6, written amount -2.4, displayed 1.6.
        double baseWeaponSpeed = 4.0;

        Multimap<Attribute, AttributeModifier> defaultModifiers = heldItem.m_41720_().m_7167_(EquipmentSlot.MAINHAND);

        // Items whose default main-hand modifiers have no f_22281_ entry return here with all
        // their tags left as they were.
        if (!defaultModifiers.containsKey(Attributes.f_22281_)) return;

        Collection<AttributeModifier> mainDamageMods = defaultModifiers.get(Attributes.f_22281_);
        if (mainDamageMods != null) {
            for (AttributeModifier mod : mainDamageMods) {
                // Only ADDITION modifiers count, here and in every other sum in this method.
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    baseWeaponDamage += mod.m_22218_();
                }
            }
        }

        Collection<AttributeModifier> mainSpeedMods = defaultModifiers.get(Attributes.f_22283_);
        if (mainSpeedMods != null) {
            for (AttributeModifier mod : mainSpeedMods) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    baseWeaponSpeed += mod.m_22218_();
                }
            }
        }

        // This removal comes before the pocket check, so an item without SecretPocketData returns
        // with AttributeModifiers gone and no display keys written.
        heldItem.m_41749_("AttributeModifiers");

        if (!heldNbt.m_128441_("SecretPocketData")) return;

        ItemStackHandler secretPocket = new ItemStackHandler(100);
        secretPocket.deserializeNBT(heldNbt.m_128469_("SecretPocketData"));

        // 2. 合成された剣たちの「実測攻撃力」を合計する
        double totalAdditionalDamage = 0.0;

        // The scan starts at slot 1 and stops at the first m_41619_ slot, so only swords packed
        // without gaps from slot 1 add damage.
        for (int i = 1; i < secretPocket.getSlots(); i++) {
            ItemStack savedWeapon = secretPocket.getStackInSlot(i);

            if (savedWeapon.m_41619_()) break; // 穴が開いたら以降無効

            Multimap<Attribute, AttributeModifier> savedModifiers = savedWeapon.m_41720_().m_7167_(EquipmentSlot.MAINHAND);

            // A stored item with no f_22281_ entry adds nothing but does not end the scan.
            if (!savedModifiers.containsKey(Attributes.f_22281_)) continue;

            // 剣の本体の基本ステータスの攻撃力をそのまま使う
            double finalStackDamage = 0.0;
            Collection<AttributeModifier> weaponModifiers = savedModifiers.get(Attributes.f_22281_);
            if (weaponModifiers != null) {
                for (AttributeModifier mod : weaponModifiers) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        finalStackDamage += mod.m_22218_();
                    }
                }
            }
            totalAdditionalDamage += finalStackDamage;
        }

        // 3. 実測値の合計をベースに、ステータス効果を構築する

        ListTag modifiersList = new ListTag();

        String damageAttributeId = "minecraft:generic.attack_damage";
        String speedAttributeId = "minecraft:generic.attack_speed";
        String slotName = "mainhand";

        CompoundTag baseDamageTag = new CompoundTag();
        baseDamageTag.m_128359_("AttributeName", damageAttributeId);
        baseDamageTag.m_128359_("Name", ATTACK_MODIFIER_NAME);
        // Example: held ADDITION damage 6 and stored swords of 3 and 4 give totalAdditionalDamage
        // 7, so Amount is 13.
        baseDamageTag.m_128347_("Amount", baseWeaponDamage + totalAdditionalDamage);
        baseDamageTag.m_128405_("Operation", AttributeModifier.Operation.ADDITION.m_22235_());
        baseDamageTag.m_128362_("UUID", REAL_ATTACK_DAMAGE_UUID);
        baseDamageTag.m_128359_("Slot", slotName);
        modifiersList.add(baseDamageTag);

        CompoundTag baseSpeedTag = new CompoundTag();
        baseSpeedTag.m_128359_("AttributeName", speedAttributeId);
        baseSpeedTag.m_128359_("Name", ATTACK_MODIFIER_NAME);
        baseSpeedTag.m_128347_("Amount", baseWeaponSpeed - 4.0);
        baseSpeedTag.m_128405_("Operation", AttributeModifier.Operation.ADDITION.m_22235_());
        baseSpeedTag.m_128362_("UUID", REAL_ATTACK_SPEED_UUID);
        baseSpeedTag.m_128359_("Slot", slotName);
        modifiersList.add(baseSpeedTag);

        if (!modifiersList.isEmpty()) {
            heldNbt.m_128365_("AttributeModifiers", modifiersList);
        }

        heldNbt.m_128405_("HideFlags", 2);

        // 4. 表示用ダメージの更新
        float finalDisplayDamageValue = (float) (baseWeaponDamage + totalAdditionalDamage + 1.0);
        // With the same numbers the display value is 6 + 7 + 1.0 = 14.0; the tooltip adds the
        // enchantment bonus to it.
        heldNbt.m_128350_("CombinedDisplayDamage", finalDisplayDamageValue);
        heldNbt.m_128350_("CombinedDisplaySpeed", (float) baseWeaponSpeed);
        // Holds only the stored swords' total; CombinedKeyHandler refuses any sword carrying this
        // key as material.
        heldNbt.m_128350_("CombinedDamage", (float) totalAdditionalDamage);

        // Runs only for a ServerPlayer, and only after every tag write above.
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36096_.m_38946_();
        }
    }
}
