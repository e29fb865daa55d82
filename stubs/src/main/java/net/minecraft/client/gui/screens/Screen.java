// Stand-in for Minecraft's screen: whether Shift is held, as the game (the launcher) sets it.
package net.minecraft.client.gui.screens;

public class Screen {
    public static boolean shiftDown;

    public static boolean m_96638_() {
        return shiftDown;
    }
}
