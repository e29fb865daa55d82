// Stand-in for Minecraft's text component that can be appended to.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent m_7220_(Component sibling) {
        text.append(sibling.getString());
        return this;
    }

    /** Colours are not drawn here. */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
