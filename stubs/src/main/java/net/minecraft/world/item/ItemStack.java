// Stand-in for Minecraft's item stack: an item, a count and an optional tag.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static ItemStack of(CompoundTag saved) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(saved.getString("id")), saved.getInt("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag save(CompoundTag into) {
        // The count is written with putInt here, and of reads it with getInt; Minecraft stores it
        // as a byte.
        into.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(item).toString());
        into.m_128405_("Count", count);
        if (tag != null) into.m_128365_("tag", tag.m_6426_());
        return into;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public Item m_41720_() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public boolean m_41782_() {
        return tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void m_41749_(String key) {
        if (tag != null) tag.m_128473_(key);
    }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : of(save(new CompoundTag()));
    }

    /** The custom name is kept in the tag, so it goes along with copies and the pocket. */
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        // The name is stored as plain text here; Minecraft stores it as JSON text.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public Component m_41786_() {
        CompoundTag display = tag == null ? new CompoundTag() : tag.m_128469_("display");
        // Without a custom name this gives the registry id, where Minecraft gives the item's
        // display name.
        return Component.m_237113_(display.m_128441_("Name") ? display.getString("Name") : BuiltInRegistries.f_257033_.m_7981_(item).toString());
    }
}
