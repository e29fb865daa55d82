// Stand-in for Minecraft's text component.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** Without the game's language files, a translatable text reads as its key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }
}
