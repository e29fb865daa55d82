// Stand-in for Minecraft's registries: id to entry and back.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();

    public <E extends T> E register(String id, E entry) {
        entries.put(new ResourceLocation(id), entry);
        return entry;
    }

    /**
     * An unknown id gives null here, whereas the game's item registry gives its default entry,
     * air.
     */
    public T get(String id) {
        return entries.get(new ResourceLocation(id));
    }

    public ResourceLocation m_7981_(T entry) {
        return entries.inverse().get(entry);
    }
}
