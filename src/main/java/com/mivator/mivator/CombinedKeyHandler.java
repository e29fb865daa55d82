/*
 * Client-side trigger for combining: a press of the key finds the dropped sword the player looks
 * at and asks the server to take it in. initKey creates and registers the mapping. onPlayerTick
 * acts only at the END phase and only for the local player. It requires a SwordItem in hand and on
 * the ground, and it refuses targets with a CombinedDamage tag. If
 * CombinedConfigManager.canCombine passes, it sends a DeconstructPacket carrying the entity's
 * m_19879_ id. getTargetedItemEntity does the look-ray test.
 */
package com.mivator.mivator;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CombinedKeyHandler {

    /**
     * Stays null until initKey runs; the null check in onPlayerTick makes earlier ticks do
     * nothing.
     */
    public static KeyMapping COMBINE_KEY;

    // キーを登録する
    public static void initKey(RegisterKeyMappingsEvent event) {
        // デフォルトのキーは「C (67)」
        COMBINE_KEY = new KeyMapping("key.mivator.combine", 67, "key.category.mivator");
        event.register(COMBINE_KEY);
    }

    // 毎ティック、クライアント側でキーが押されているか監視
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only at END runs the check once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        // クライアントサイドの処理のみ
        // Other players tick on this client too; only its own player takes the key.
        if (!event.player.m_9236_().m_5776_() || !event.player.m_7578_()) return;

        // キーが押された瞬間をキャッチ
        if (COMBINE_KEY != null && COMBINE_KEY.m_90859_()) {
            Player player = event.player;
            ItemStack heldItem = player.m_21205_();

            // 持っているのが剣か判定（空の場合や剣ではない場合は無視）
            if (heldItem.m_41619_() || !(heldItem.m_41720_() instanceof SwordItem)) return;

            // 見つめている方向にあるアイテム自体（ItemEntity）を取得
            ItemEntity targetedEntity = getTargetedItemEntity(player, 5.0);

            if (targetedEntity != null && targetedEntity.m_6084_()) {
                ItemStack groundItem = targetedEntity.m_32055_();

                // A sword carrying CombinedDamage was already rebuilt by CombinedAttributeManager
                // and is skipped with no message. canCombine then runs with this client's config,
                // and its errors reach only the local player.
                if (!groundItem.m_41619_() && groundItem.m_41720_() instanceof SwordItem) {
                    // すでに合成済みの魔剣は素材として合成しない
                    if (groundItem.m_41782_() && groundItem.m_41783_().m_128441_("CombinedDamage")) return;

                    // 統合したコンフィグ管理クラスで判定を取る
                    if (CombinedConfigManager.canCombine(player, heldItem, groundItem)) {
                        // すべてOKならサーバー側へパケット送信
                        MivaTor.CHANNEL.sendToServer(new DeconstructPacket(targetedEntity.m_19879_()));
                    }
                }
            }
        }
    }

    // 視線から3D空間の線分をレイキャストしてアイテム当たり判定を取るメソッド
    private ItemEntity getTargetedItemEntity(Player player, double maxDistance) {
        Vec3 eyePosition = player.m_20299_(1.0F);
        Vec3 lookVector = player.m_20154_();
        // reachVector ends the segment at the eye position plus the look vector scaled by
        // maxDistance, which the caller passes as 5.0.
        Vec3 reachVector = eyePosition.m_82520_(lookVector.f_82479_ * maxDistance, lookVector.f_82480_ * maxDistance, lookVector.f_82481_ * maxDistance);

        // Growing the player's box by maxDistance on every side covers the whole segment, so every
        // item the ray can reach is a candidate.
        AABB searchBox = player.m_20191_().m_82400_(maxDistance);

        List<ItemEntity> items = player.m_9236_().m_45976_(ItemEntity.class, searchBox);

        ItemEntity closestTarget = null;
        // Starting at maxDistance with a strict comparison drops a hit exactly at the end, and
        // only the nearest hit is kept, so an item behind another is passed over.
        double closestDistance = maxDistance;

        for (ItemEntity itemEntity : items) {
            // アイテムの当たり判定を 0.3 広げてレイキャストする
            AABB targetAABB = itemEntity.m_20191_().m_82400_(0.3);
            Optional<Vec3> hitResult = targetAABB.m_82371_(eyePosition, reachVector);

            if (hitResult.isPresent()) {
                double distanceToHit = eyePosition.m_82554_(hitResult.get());
                if (distanceToHit < closestDistance) {
                    closestDistance = distanceToHit;
                    closestTarget = itemEntity;
                }
            }
        }
        // Null when no widened item box crosses the segment.
        return closestTarget;
    }
}
