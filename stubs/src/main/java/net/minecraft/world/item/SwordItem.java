// Stand-in for Minecraft's sword: its attack damage and speed, held in the main hand.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends Item {
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public SwordItem(double attackDamage, double attackSpeed) {
        // The numbers are used as given; Minecraft's SwordItem adds its tier's damage bonus to the
        // attack damage.
        modifiers = ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(attackDamage, Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(attackSpeed, Operation.ADDITION));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
