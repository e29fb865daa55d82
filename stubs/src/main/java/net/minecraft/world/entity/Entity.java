// Stand-in for Minecraft's entity: a position, a box and a unique id.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private static int lastId;
    private final int id = ++lastId;
    private final Level level;
    private final double width, height;
    private boolean removed;
    /**
     * Position fields are public and written directly here; the game keeps the position private
     * behind setPos, which also moves the stored box.
     */
    public double x, y, z;

    public Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
        level.entities.remove(this);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public AABB m_20191_() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }
}
