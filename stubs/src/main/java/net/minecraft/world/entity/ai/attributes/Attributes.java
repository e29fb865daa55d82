// Stand-in for Minecraft's attribute list: the two a weapon has.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage");
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed");
}
