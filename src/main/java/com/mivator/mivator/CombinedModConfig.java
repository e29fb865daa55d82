/*
 * Declares the COMMON config read by CombinedConfigManager: a same-type limit and a cap on
 * combined swords. The static block defines both values between push and pop and then builds SPEC,
 * so SPEC is set as soon as the class loads.
 */
package com.mivator.mivator;

import net.minecraftforge.common.ForgeConfigSpec;

public class CombinedModConfig {
        public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
        public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue LIMIT_SAME_TYPE;
        public static final ForgeConfigSpec.IntValue MAX_TOTAL_COMBINES;

        static {
            BUILDER.push("Combined Items Reborn - バランス設定");

            LIMIT_SAME_TYPE = BUILDER
                    .comment("同じ種類の武器の重複合成を禁止するかどうか (trueで禁止、falseで何本でも合成可能)")
                    .define("limitSameType", true);

            // Default 128, accepted range 1 to 1024; CombinedConfigManager allows at most this
            // value plus one filled pocket slots.
            MAX_TOTAL_COMBINES = BUILDER
                    .comment("1本の魔剣に合体できるツールの最大合計本数（基本の1本を除く数）")
                    .defineInRange("maxTotalCombines", 128, 1, 1024);

            BUILDER.pop();
            SPEC = BUILDER.build();
        }
}
