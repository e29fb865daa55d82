// Stand-in for Forge's mod loading context: loads a registered config from <configDir>/<mod id>-<type>.toml.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    public static Path configDir = Path.of("config");
    public static String activeMod;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // The file is loaded at once here; Forge loads registered configs later during mod
        // loading.
        spec.load(configDir.resolve(activeMod + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
