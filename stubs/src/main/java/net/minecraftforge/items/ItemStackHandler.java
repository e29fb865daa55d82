// Stand-in for Forge's item slots, saved as {Items: [{Slot, id, Count, tag}], Size}.
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler {
    private List<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        // Forge also checks the slot and calls onContentsChanged.
        stacks.set(slot, stack);
    }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).m_41619_()) continue;
            CompoundTag item = new CompoundTag();
            item.m_128405_("Slot", i);
            items.add(stacks.get(i).save(item));
        }
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Items", items);
        saved.m_128405_("Size", stacks.size());
        return saved;
    }

    /** Takes the saved size where there is one, then every saved stack. */
    public void deserializeNBT(CompoundTag saved) {
        // Without a Size entry the old stacks stay, with saved ones written over them; Forge's
        // handler always clears them.
        if (saved.m_128441_("Size")) stacks = new ArrayList<>(Collections.nCopies(saved.getInt("Size"), ItemStack.f_41583_));
        for (Tag entry : saved.getList("Items")) {
            CompoundTag item = (CompoundTag) entry;
            int slot = item.getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.of(item));
        }
    }
}
