/*
 * Mod entry point that wires everything up in its constructor. It registers CombinedModConfig.SPEC
 * as COMMON config and builds the "messages" channel with DeconstructPacket as message 0, handled
 * on the main thread. It registers the toss, tooltip and key-tick handlers on the Forge event bus.
 */
package com.mivator.mivator;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

@Mod(MivaTor.MODID)
public class MivaTor {

    public static final String MODID = "mivator";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set in the constructor; CombinedKeyHandler sends through it, so it must exist before any key
     * press.
     */
    public static SimpleChannel CHANNEL;

    /**
     * Both version predicates on the channel return true, so any remote protocol version is
     * accepted.
     */
    public MivaTor() {
        // イベントバスの取得
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // コンフィグの登録
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CombinedModConfig.SPEC);

        // パケット用チャンネルの初期化
        CHANNEL = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation(MODID, "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        // DeconstructPacket の登録
        CHANNEL.messageBuilder(DeconstructPacket.class, 0)
                .encoder(DeconstructPacket::toBytes)
                .decoder(DeconstructPacket::new)
                .consumerMainThread(DeconstructPacket::handle)
                .add();

        // マインクラフトのグローバル（フォージ）イベントバスにハンドラを登録
        MinecraftForge.EVENT_BUS.register(this);

        // 各ハンドラの登録
        MinecraftForge.EVENT_BUS.register(new CombinedMenuCloseHandler());
        // Instances are registered, so only their non-static @SubscribeEvent methods receive
        // events.
        MinecraftForge.EVENT_BUS.register(new CombinedTooltipHandler());

        // 「C」キーを検知するためのイベントを登録
        MinecraftForge.EVENT_BUS.register(new CombinedKeyHandler());
        // initKey goes on the mod bus because RegisterKeyMappingsEvent fires there, not on the
        // Forge bus.
        modEventBus.addListener(CombinedKeyHandler::initKey);

        LOGGER.info("MivaTor が正常に読み込まれました！");
    }
}
