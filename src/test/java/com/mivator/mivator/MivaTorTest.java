/*
 * Drives the mod end to end through the launcher's text commands and posted Forge events, then
 * checks the held sword, its SecretPocketData pocket, the ground list and the printed output. The
 * mod is loaded once for the whole class, with its config in a shared temporary directory. Before
 * each test, the two config values the tests change are reset and a fresh Launcher is built, which
 * points the channel at its own server player. Output is captured by swapping System.out, and
 * run() clears the buffer so each call returns only the text its own commands printed.
 */
package com.mivator.mivator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import game.Launcher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.items.ItemStackHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MivaTorTest {
    @TempDir
    static Path config;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Launcher game;

    @BeforeAll
    static void loadMod() {
        Launcher.loadMod(config);
    }

    @BeforeEach
    void newWorld() {
        // The config values are static and configFileChangesTheRules lowers them by reloading the
        // file, so they are set back here before every test.
        CombinedModConfig.LIMIT_SAME_TYPE.set(true);
        CombinedModConfig.MAX_TOTAL_COMBINES.set(128);
        game = new Launcher();
        // Autoflush is on so each println reaches the buffer at once, and UTF-8 matches the
        // charset run() decodes with.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    /**
     * Feeds each line to the launcher in order and returns only what those lines printed, since
     * the buffer is cleared first.
     */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) game.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    private ItemStack held() {
        // The launcher's client player shares the server player's inventory, so this main-hand
        // stack shows what the server side changed.
        return game.player.m_21205_();
    }

    private ItemStackHandler pocket() {
        ItemStackHandler pocket = new ItemStackHandler(0);
        // The size of 0 is only a start: Forge's deserializeNBT resizes the handler from the
        // stored Size, so the slot count comes from the pocket tag.
        pocket.deserializeNBT(held().m_41783_().m_128469_("SecretPocketData"));
        return pocket;
    }

    private static String name(ItemStack stack) {
        return stack.m_41786_().getString();
    }

    private static ItemStack sword(String name) {
        // Looks the sword up by its short id, so "iron" reads the registered minecraft:iron_sword.
        return new ItemStack(BuiltInRegistries.f_257033_.get(name + "_sword"), 1);
    }

    @Test
    void loadRegistersConfigChannelAndKey() throws Exception {
        String file = Files.readString(config.resolve("mivator-common.toml"));
        assertTrue(file.contains("limitSameType = true") && file.contains("maxTotalCombines = 128"));
        assertEquals("mivator:messages", MivaTor.CHANNEL.name.toString());
        KeyMapping key = CombinedKeyHandler.COMBINE_KEY;
        assertEquals(List.of("key.mivator.combine", 67, "key.category.mivator"), List.of(key.name, key.key, key.category));
    }

    @Test
    void combineStoresGroundSwordAndAddsUp() {
        assertTrue(run("hold iron_sword sharpness=200", "drop diamond_sword sharpness=100 unbreaking=1", "press").contains("[sound]"));
        ItemStackHandler pocket = pocket();
        // The held sword's original is expected in slot 0 with its own sharpness 200, and the
        // ground sword in slot 1.
        assertEquals("minecraft:iron_sword", name(pocket.getStackInSlot(0)));
        assertEquals(List.of(200), List.copyOf(EnchantmentHelper.m_44831_(pocket.getStackInSlot(0)).values()));
        assertEquals("minecraft:diamond_sword", name(pocket.getStackInSlot(1)));
        assertTrue(pocket.getStackInSlot(2).m_41619_());
        // Sharpness 200 + 100 = 300 is expected to stop at 255, while unbreaking 1 comes over from
        // the diamond sword.
        assertEquals(List.of(255, 1), List.copyOf(EnchantmentHelper.m_44831_(held()).values()));
        CompoundTag tag = held().m_41783_();
        // Iron's damage modifier of 5 plus diamond's 6 gives 11, and the speed of -2.4 stays as it
        // was.
        assertEquals(11.0, ((CompoundTag) tag.getList("AttributeModifiers").get(0)).getDouble("Amount"));
        assertEquals(-2.4, ((CompoundTag) tag.getList("AttributeModifiers").get(1)).getDouble("Amount"), 1e-9);
        assertEquals("§d★ Combined Sword ★", name(held()));
        run("drop golden_sword");
        CombinedKeyHandler.COMBINE_KEY.click();
        // The extra player, whose m_7578_ is false, ticks first, yet the ground must end empty, so
        // the single click has to be left for the launcher's own player.
        for (Player near : List.of(new Player(game.player.m_9236_(), new Inventory()), game.player)) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, near));
        assertTrue(game.ground.isEmpty());
    }

    @Test
    void refusesSameKindTwice() {
        run("hold iron_sword", "drop diamond_sword", "press");
        assertTrue(run("drop iron_sword", "press").contains("You can only combine one weapon of the same type!"));
        assertTrue(run("drop diamond_sword", "press").contains("You can only combine one weapon of the same type!"));
        // Both refused swords stay on the ground, and no third pocket slot is filled.
        assertEquals(2, game.ground.size());
        assertTrue(pocket().getStackInSlot(2).m_41619_());
    }

    @Test
    void refusesWithoutSwordInHandOrPlainSwordInSight() {
        // The launcher starts with an empty inventory, so this press happens with nothing in hand
        // and must change nothing.
        run("drop iron_sword", "press");
        run("hold diamond_sword");
        ItemStack target = ((ItemEntity) game.ground.get(0)).m_32055_();
        // A CombinedDamage entry, even one of 0, is expected to mark the ground sword as already
        // combined.
        target.m_41784_().m_128350_("CombinedDamage", 0);
        run("press");
        target.m_41749_("CombinedDamage");
        // The sword lies at z 2, so looking toward -z puts it behind the player.
        game.player.look = new Vec3(0, 0, -1);
        run("press");
        assertFalse(held().m_41782_());
        assertEquals(1, game.ground.size());
    }

    @Test
    void configFileChangesTheRules() throws Exception {
        Path file = config.resolve("mivator-common.toml");
        // Turns the same-type limit off and lowers the combine cap to 1 by editing the text, then
        // loads the edited file into the spec.
        Files.writeString(file, Files.readString(file).replace("limitSameType = true", "limitSameType = false").replace("= 128", "= 1"));
        CombinedModConfig.SPEC.load(file);
        run("hold iron_sword", "drop iron_sword", "press");
        assertEquals("minecraft:iron_sword", name(pocket().getStackInSlot(1)));
        // The first combine used up the cap of 1, so a second one is refused and the stone sword
        // stays on the ground.
        assertTrue(run("drop stone_sword", "press").contains("This magic sword cannot be combined any further!"));
        assertEquals(1, game.ground.size());
    }

    @Test
    void serverChecksTheRequestAgain() {
        run("hold iron_sword", "drop diamond_sword");
        ItemEntity near = (ItemEntity) game.ground.get(0);
        // From the eyes at (0, 1.62, 0), this sword at z 8 is about 8.16 away, while the near one
        // at z 2 is about 2.57 away. The stub player's reach is 3 plus padding.
        ItemEntity far = new ItemEntity(game.level, 0, 0, 8, sword("stone"));
        game.ground.add(far);
        // These packets go straight to the server without a key press, so the three sends test the
        // server's own checks in turn: out of reach, already combined, then accepted.
        MivaTor.CHANNEL.sendToServer(new DeconstructPacket(far.m_19879_()));
        near.m_32055_().m_41784_().m_128350_("CombinedDamage", 0);
        MivaTor.CHANNEL.sendToServer(new DeconstructPacket(near.m_19879_()));
        assertFalse(held().m_41782_());
        near.m_32055_().m_41749_("CombinedDamage");
        MivaTor.CHANNEL.sendToServer(new DeconstructPacket(near.m_19879_()));
        assertEquals("minecraft:diamond_sword", name(pocket().getStackInSlot(1)));
    }

    @Test
    void attackDamageSumsStoredSwordsUpToAGap() {
        BuiltInRegistries.f_257033_.register("test_sword", new SwordItem(2, 0) {
            @Override
            public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
                return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(2, Operation.ADDITION), Attributes.f_22281_, new AttributeModifier(50, Operation.MULTIPLY_BASE));
            }
        });
        // Slot 3 stays empty as the gap, so the golden sword past it must not count.
        ItemStackHandler pocket = new ItemStackHandler(5);
        pocket.setStackInSlot(0, sword("diamond"));
        pocket.setStackInSlot(1, sword("stone"));
        pocket.setStackInSlot(2, sword("test"));
        pocket.setStackInSlot(4, sword("golden"));
        ItemStack held = sword("iron");
        held.m_41784_().m_128365_("SecretPocketData", pocket.serializeNBT());
        // Expected: slot 0 is skipped, then stone's 4 plus the test sword's ADDITION of 2 gives
        // CombinedDamage 6, leaving out its MULTIPLY_BASE of 50 and the golden sword. Iron's own 5
        // plus those 6 gives the modifier 11.
        CombinedAttributeManager.updateWeaponAttribute(game.serverPlayer, held);
        assertEquals(11.0, ((CompoundTag) held.m_41783_().getList("AttributeModifiers").get(0)).getDouble("Amount"));
        assertEquals(6f, held.m_41783_().m_128457_("CombinedDamage"));
    }

    @Test
    void tooltipShowsCombinedStatsAndHistory() {
        run("hold iron_sword", "drop diamond_sword sharpness=3", "press");
        // Translatable texts read as their keys in the stubs. The +14.0 is 2 above the +12.0 that
        // the same swords show without sharpness in the next test.
        assertEquals(List.of("§d★ Combined Sword ★", "", "", "item.modifiers.mainhand", " +14.0 attribute.name.generic.attack_damage",
                " 1.6 attribute.name.generic.attack_speed", "§d◆ Combined Weapon History (2 swords):", "§7  • minecraft:iron_sword",
                "§7  • minecraft:diamond_sword"), run("tooltip shift").lines().toList());
    }

    @Test
    void tooltipMovesOtherAttributesAndHintsWithoutShift() {
        // The tooltip command also sets the static shift flag to false, which the hand-built event
        // below relies on; its printed output is thrown away.
        run("hold iron_sword", "drop diamond_sword", "press", "tooltip");
        // Stands in for the game's lines. The expected result drops the 6 Attack Damage line, puts
        // the mod's block after the name and moves the Armor line below it.
        List<Component> lines = new ArrayList<>(List.of(Component.m_237113_("Sword"), Component.m_237113_(" +2 Armor"), Component.m_237113_(" 6 Attack Damage")));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(held(), lines));
        assertEquals(List.of("Sword", "", "item.modifiers.mainhand", " +12.0 attribute.name.generic.attack_damage", " 1.6 attribute.name.generic.attack_speed",
                " +2 Armor", "§8[Hold Shift for history (2 swords)]"), lines.stream().map(Component::getString).toList());
    }

    @Test
    void tossGivesStoredSwordsBack() {
        run("hold iron_sword", "drop diamond_sword", "press", "toss");
        // The toss emptied slot 0, so the stored swords take slots 0 and 1, and the tossed sword
        // is expected back in slot 2 rather than on the ground.
        assertEquals("slot 0: minecraft:iron_sword x1 []\nslot 1: minecraft:diamond_sword x1 []\nslot 2: §d★ Combined Sword ★ x1 []\n", run("inventory"));
    }

    @Test
    void tossWithFullInventoryDropsTheRest() {
        run("hold iron_sword", "drop diamond_sword", "press");
        // After slots 1 to 35 are filled, only slot 0 is freed by the toss, so just the iron sword
        // fits and the rest must go to the ground.
        for (int i = 1; i < 36; i++) game.player.m_150109_().items.set(i, sword("stone"));
        run("toss");
        assertTrue(run("inventory").matches("(?s)slot 0: minecraft:iron_sword x1 \\[].*\nground: minecraft:diamond_sword x1 \\[]\nground: §d★ Combined Sword ★ x1 \\[]\n"));
    }

    @Test
    void breakGivesStoredSwordsBack() {
        // The launcher posts the break event before it empties the held slot, so the returned
        // swords are expected in slots 1 and 2.
        run("hold iron_sword", "drop diamond_sword", "press", "break");
        assertEquals("slot 1: minecraft:iron_sword x1 []\nslot 2: minecraft:diamond_sword x1 []\n", run("inventory"));
    }
}
