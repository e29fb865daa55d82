// Stand-in for Minecraft's mob types: only the plain one.
package net.minecraft.world.entity;

public class MobType {
    public static final MobType f_21640_ = new MobType();
}
