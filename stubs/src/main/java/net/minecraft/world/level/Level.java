// Stand-in for Minecraft's level: the server's, or the client's view of the same entities.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    public final List<Entity> entities;
    private final boolean clientSide;

    public Level(boolean clientSide, List<Entity> entities) {
        this.clientSide = clientSide;
        this.entities = entities;
    }

    public boolean m_5776_() {
        return clientSide;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.m_20191_().intersects(box)).toList();
    }

    public Entity m_6815_(int id) {
        return entities.stream().filter(e -> e.m_19879_() == id).findFirst().orElse(null);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The sound is only printed; the excepted player, volume and pitch are ignored.
        System.out.printf("[sound] %s (%s) at %.1f %.1f %.1f%n", sound.name(), source, x, y, z);
    }
}
