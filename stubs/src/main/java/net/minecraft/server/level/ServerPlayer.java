// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Built from a level and an inventory in this stub, unlike Minecraft, whose constructor takes a
 * server, server level and profile.
 */
public class ServerPlayer extends Player {
    public ServerPlayer(Level level, Inventory inventory) {
        super(level, inventory);
    }
}
