// Stand-in for Minecraft's player, with Forge's reach check.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private final Inventory inventory;
    public final AbstractContainerMenu f_36096_ = new AbstractContainerMenu();
    public Vec3 look = new Vec3(0, 0, 1);

    public Player(Level level, Inventory inventory) {
        super(level, 0.6, 1.8);
        this.inventory = inventory;
    }

    public boolean m_7578_() {
        return false;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21205_() {
        return inventory.items.get(inventory.selected);
    }

    public Vec3 m_20299_(float partialTick) {
        return new Vec3(x, y + 1.62, z);
    }

    public Vec3 m_20154_() {
        return look;
    }

    /**
     * Measures from the eyes to the entity's position with a fixed reach of 3, whereas Forge
     * measures to its box using the player's reach attribute.
     */
    public boolean canReach(Entity entity, double padding) {
        return m_20299_(1).m_82554_(new Vec3(entity.x, entity.y, entity.z)) <= 3 + padding;
    }

    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        ItemEntity dropped = new ItemEntity(m_9236_(), x, y, z, stack);
        m_9236_().entities.add(dropped);
        return dropped;
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
