// Stand-in for Minecraft's sound list: the one sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11669_ = new SoundEvent("f_11669_");
}
