// Stand-in for the game: loads the mod as Forge would, opens a level with a player and runs the commands typed on standard input.
package game;

import com.mivator.mivator.MivaTor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;

public class Launcher {
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static final DecimalFormat NUMBER = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public final List<Entity> ground = new ArrayList<>();
    /**
     * Client and server levels here share one entity list, unlike the game, where each side keeps
     * its own.
     */
    public final Level level = new Level(false, ground);
    public final ServerPlayer serverPlayer = new ServerPlayer(level, new Inventory());
    /**
     * Shares the server player's inventory object, whereas the game's client keeps a separate copy
     * synced over the network, so server changes show at once here.
     */
    public final Player player = new Player(new Level(true, ground), serverPlayer.m_150109_()) {
        @Override
        public boolean m_7578_() {
            return true;
        }
    };

    /** Loads the mod once, as Forge would, with its config files in configDir. */
    public static synchronized void loadMod(Path configDir) {
        if (!KEYS.isEmpty()) return;
        String[] swords = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        int[] damage = {3, 4, 5, 3, 6, 7};
        for (int i = 0; i < swords.length; i++) BuiltInRegistries.f_257033_.register(swords[i] + "_sword", new SwordItem(damage[i], -2.4));
        BuiltInRegistries.ENCHANTMENT.register("sharpness", new Enchantment(0.5f, 0.5f));
        BuiltInRegistries.ENCHANTMENT.register("unbreaking", new Enchantment(0, 0));
        ModLoadingContext.configDir = configDir;
        ModLoadingContext.activeMod = MivaTor.class.getAnnotation(Mod.class).value();
        new MivaTor();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(keys);
        KEYS.addAll(keys.mappings);
    }

    public Launcher() {
        SimpleChannel.serverPlayer = serverPlayer;
    }

    public static void main(String[] args) throws IOException {
        loadMod(Path.of("config"));
        Launcher game = new Launcher();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (System.console() == null) System.out.println("> " + line);
            game.run(line);
        }
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Inventory inventory = serverPlayer.m_150109_();
        ItemStack held = serverPlayer.m_21205_();
        switch (words[0]) {
            case "" -> { }
            case "hold" -> {
                ItemStack stack = stack(words);
                if (stack != null) inventory.items.set(inventory.selected, stack);
            }
            case "drop" -> {
                ItemStack stack = stack(words);
                if (stack == null) return;
                ground.add(new ItemEntity(level, 0, 0, 2, stack));
                double down = 0.125 - 1.62, length = Math.hypot(down, 2);
                player.look = serverPlayer.look = new Vec3(0, down / length, 2 / length);
            }
            case "press" -> {
                // Ticks come only on press, one START and one END for the client player, unlike
                // the game, which ticks every player on every tick.
                KEYS.stream().filter(key -> key.key == 67).forEach(KeyMapping::click);
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            case "tooltip" -> {
                if (held.m_41619_()) return;
                Screen.shiftDown = words.length > 1 && words[1].equals("shift");
                List<Component> lines = new ArrayList<>(List.of(held.m_41786_()));
                var modifiers = held.m_41720_().m_7167_(EquipmentSlot.MAINHAND);
                if (!modifiers.isEmpty()) {
                    lines.add(Component.m_237119_());
                    lines.add(Component.m_237113_("When in Main Hand:"));
                    modifiers.get(Attributes.f_22281_).forEach(m -> lines.add(Component.m_237113_(" " + NUMBER.format(1 + m.m_22218_()) + " Attack Damage")));
                    modifiers.get(Attributes.f_22283_).forEach(m -> lines.add(Component.m_237113_(" " + NUMBER.format(4 + m.m_22218_()) + " Attack Speed")));
                }
                MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(held, lines));
                lines.forEach(l -> System.out.println(l.getString()));
            }
            case "toss" -> {
                if (held.m_41619_()) return;
                inventory.items.set(inventory.selected, ItemStack.f_41583_);
                ItemEntity tossed = new ItemEntity(level, serverPlayer.x, serverPlayer.y + 1.3, serverPlayer.z, held);
                if (!MinecraftForge.EVENT_BUS.post(new ItemTossEvent(tossed, serverPlayer))) ground.add(tossed);
            }
            case "break" -> {
                if (held.m_41619_()) return;
                MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(serverPlayer, held));
                inventory.items.set(inventory.selected, ItemStack.f_41583_);
            }
            case "inventory" -> {
                for (int i = 0; i < inventory.items.size(); i++) {
                    if (!inventory.items.get(i).m_41619_()) System.out.println("slot " + i + ": " + describe(inventory.items.get(i)));
                }
                ground.forEach(e -> System.out.println("ground: " + describe(((ItemEntity) e).m_32055_())));
            }
            default -> System.out.println("Unknown command: " + line.trim());
        }
    }

    /** A new sword from "<sword> [<enchantment>=<level> ...]", or null after saying what is unknown. */
    private static ItemStack stack(String[] words) {
        Item item = words.length > 1 ? BuiltInRegistries.f_257033_.get(words[1]) : null;
        if (!(item instanceof SwordItem)) {
            System.out.println("Unknown sword: " + (words.length > 1 ? words[1] : "(none)"));
            return null;
        }
        var levels = new LinkedHashMap<Enchantment, Integer>();
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=");
            Enchantment enchantment = BuiltInRegistries.ENCHANTMENT.get(pair[0]);
            if (enchantment == null || pair.length != 2 || !pair[1].matches("\\d{1,3}")) {
                System.out.println("Unknown enchantment: " + words[i]);
                return null;
            }
            levels.put(enchantment, Integer.parseInt(pair[1]));
        }
        ItemStack stack = new ItemStack(item, 1);
        EnchantmentHelper.m_44865_(levels, stack);
        return stack;
    }

    private static String describe(ItemStack stack) {
        return stack.m_41786_().getString() + " x" + stack.getCount() + " " + EnchantmentHelper.m_44831_(stack).values();
    }
}
