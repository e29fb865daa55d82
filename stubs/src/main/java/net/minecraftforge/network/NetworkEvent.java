// Stand-in for Forge's network event: the context a message is handled in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** Client and server share one thread here, so the work runs at once. */
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
