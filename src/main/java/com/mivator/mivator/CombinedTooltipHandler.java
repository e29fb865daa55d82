/*
 * Rewrites the tooltip of any stack carrying CombinedDisplayDamage. It drops the main-hand, attack
 * damage and attack speed lines by text match, sets aside lines that look like other attributes,
 * and keeps the rest in order. It then appends a main-hand header and the stored damage plus the
 * enchantment bonus. After these come the stored speed, the set-aside lines and the history from
 * CombinedListPacker.
 */
package com.mivator.mivator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CombinedTooltipHandler {

    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        if (stack.m_41782_() && stack.m_41783_().m_128441_("CombinedDisplayDamage")) {

            // --- 1. ダメージ値の準備 ---

            float baseAndCombinedDamage = stack.m_41783_().m_128457_("CombinedDisplayDamage");
            float enchantBonusDamage = EnchantmentHelper.m_44833_(stack, MobType.f_21640_);
            // Example: a stored 14.0 with a 1.25 bonus shows " +15.25 " followed by the attack
            // damage name.
            float finalDisplayDamage = baseAndCombinedDamage + enchantBonusDamage;

            float finalDisplaySpeed = stack.m_41783_().m_128457_("CombinedDisplaySpeed");
            // One decimal place, so a stored 1.6 shows as "1.6".
            String finalSpeedText = String.format("%.1f", finalDisplaySpeed);

            // --- 2. ツールチップリストをクリーンアップ ---
            List<Component> originalTooltip = new ArrayList<>(event.getToolTip());
            // Working on a copy lets the loop read the old lines while the event's own list is
            // cleared and refilled at the end.
            List<Component> newTooltip = new ArrayList<>();
            List<Component> moddedAttributes = new ArrayList<>();

            // 既存のダメージ関連行と、他MODが追加した属性を抽出
            for (Component line : originalTooltip) {
                String rawText = line.getString();

                // Matching uses English and Japanese text only, so these lines in other languages
                // fall through to the next checks.
                if (rawText.contains("When in Main Hand") || rawText.contains("主手:") ||
                        rawText.contains("Attack Damage") || rawText.contains("攻撃力") ||
                        rawText.contains("Attack Speed") || rawText.contains("攻撃速度")) {
                    continue; // 上から消して、下で魔剣データとまとめて出す
                }

                // Lines that are indented, start with " +", or contain Armor or Pierce are moved
                // below the combined damage and speed lines rather than kept in place.
                if (rawText.startsWith("  ") || rawText.startsWith(" +")
                        || rawText.contains("Armor") || rawText.contains("Pierce")) {
                    moddedAttributes.add(line);
                    continue;
                }
                newTooltip.add(line);
            }

            // --- 3. カスタム属性・ヒストリーリストの生成 ---
            List<Component> customLines = new ArrayList<>();

            // 合体剣のフォーマット構築
            customLines.add(Component.m_237119_());
            // Preceded by a blank line so the combined block stands apart from the kept lines.
            customLines.add(Component.m_237115_("item.modifiers.mainhand").m_130940_(ChatFormatting.GRAY));

            // 攻撃力・攻撃速度の行
            MutableComponent damageText = Component.m_237113_(" +" + finalDisplayDamage + " ")
                    .m_7220_(Component.m_237115_("attribute.name.generic.attack_damage"))
                    .m_130940_(ChatFormatting.BLUE);
            customLines.add(damageText);

            MutableComponent speedText = Component.m_237113_(" " + finalSpeedText + " ")
                    .m_7220_(Component.m_237115_("attribute.name.generic.attack_speed"))
                    .m_130940_(ChatFormatting.BLUE);
            customLines.add(speedText);

            // 他MOD属性を合体剣データの下位に追加
            customLines.addAll(moddedAttributes);

            // 武器合成史を操作するクラスに外注
            customLines.addAll(CombinedListPacker.createWeaponHistoryList(stack));

            // リストを合体して最終展開
            newTooltip.addAll(customLines);
            // The event's list is emptied and refilled in place with the rebuilt order.
            event.getToolTip().clear();
            event.getToolTip().addAll(newTooltip);
        }
    }
}
