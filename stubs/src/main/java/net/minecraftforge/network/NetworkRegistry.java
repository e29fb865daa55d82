// Stand-in for Forge's network registry: client and server are one process here, so their versions always match.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepts) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepts) {
            return this;
        }

        /**
         * Nothing is registered; Forge's simpleChannel registers the channel by name and rejects a
         * duplicate name.
         */
        public SimpleChannel simpleChannel() {
            return new SimpleChannel(name);
        }
    }
}
