// Stand-in for Forge's config spec: a TOML file read with night-config; missing or bad values are written with their defaults.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Path file) {
        file.toAbsolutePath().getParent().toFile().mkdirs();
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).build()) {
            config.load();
            for (ConfigValue<?> value : values) value.read(config);
            config.save();
        }
        loaded = true;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Function<Object, T> parse;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Function<Object, T> parse) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.parse = parse;
        }

        void read(CommentedFileConfig config) {
            value = parse.apply(config.get(path));
            if (value == null) config.set(path, value = defaultValue);
            if (comment != null) config.setComment(path, comment);
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            // Only the value in memory changes; Forge's set also puts it into the loaded config.
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, o -> o instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return path;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), comment, defaultValue));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            // The range is not added to the file comment, as Forge's defineInRange does with a
            // Range line.
            return add(new IntValue(path(key), comment, defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }
}
