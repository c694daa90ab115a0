/*
 * Sets up the sparring feature: the core block and its item, the block entity and partner entity
 * types, the /spar mode and /spar style commands, and two server hooks that keep sparring
 * non-lethal. register must run before CORE_BE or PARTNER are read, since both stay null until it
 * assigns them. remember stores the last core per player; the commands reach that core through
 * coreOf and forward the chosen mode or style to it.
 */
package net.taltanix.arcana.sparring;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.taltanix.arcana.ArcanaMod;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2591;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_4048;
import net.minecraft.class_4970;
import net.minecraft.class_7923;
import net.minecraft.class_8111;

import org.jetbrains.annotations.Nullable;

public final class Sparring {
private Sparring() {}

    public static final class_2248 CORE = new SparringCoreBlock(
            class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16026)
                    .method_9629(2.0f, 6.0f)
                    .method_9631(state -> 9)
                    .method_22488()
                    .method_9626(class_2498.field_27197));
    /**
     * The item places CORE; both objects are created when the class loads but are registered only
     * inside register.
     */
    public static final class_1792 CORE_ITEM = new class_1747(CORE,
            new class_1792.class_1793().method_7894(class_1814.field_8903));
    public static class_2591<SparringCoreBlockEntity> CORE_BE;
    public static class_1299<SparringPartnerEntity> PARTNER;

    /**
     * One remembered core position per player UUID; a later remember overwrites the earlier one.
     */
    private static final Map<UUID, class_2338> LAST_CORE = new HashMap<>();

    static void remember(class_3222 player, class_2338 core) {
        LAST_CORE.put(player.method_5667(), core.method_10062());
    }

    /** The last core the player used, if it is within 24 blocks and still there. */
    @Nullable
    static SparringCoreBlockEntity coreOf(class_3222 player) {
        class_2338 pos = LAST_CORE.get(player.method_5667());
        // The distance value is compared against 24 squared (576), so it is a squared distance; a
        // core 25 blocks away gives 625 and is refused.
        if (pos == null || pos.method_19770(player.method_19538()) > 24.0 * 24.0) return null;
        // The block at that position must still hold a SparringCoreBlockEntity; if it was broken
        // or replaced, the pattern match fails and null is returned.
        return player.method_37908().method_8321(pos) instanceof SparringCoreBlockEntity be ? be : null;
    }

    /**
     * Shared executor for both commands: style selects which enum the key is matched against, and
     * the return is the command result, 1 on success and 0 when no core is found or the key
     * matches nothing.
     */
    private static int choose(class_2168 src, boolean style, String key) throws CommandSyntaxException {
        class_3222 player = src.method_9207();
        SparringCoreBlockEntity core = coreOf(player);
        if (core == null) {
            player.method_7353(class_2561.method_43470("Stand by your Sparring Core first (sneak + right-click it).")
                    .method_27692(class_124.field_1080), true);
            return 0;
        }
        if (style) {
            SparStyle s = SparStyle.byKey(key);
            // byKey accepts only exact lowercase keys, so an unknown or differently cased style
            // returns 0 without a message.
            if (s == null) return 0;
            core.setStyle(player, s);
        } else {
            SparMode m = null;
            for (SparMode v : SparMode.values()) {
                // Mode names are matched ignoring case, so "parry" and "PARRY" both pick PARRY.
                if (v.name().equalsIgnoreCase(key)) m = v;
            }
            if (m == null) return 0;
            core.setMode(player, m);
        }
        return 1;
    }

    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> {
            dispatcher.register(class_2170.<class_2168>method_9247("spar")
                    .then(class_2170.<class_2168>method_9247("mode")
                            .then(class_2170.method_9244("mode", StringArgumentType.word())
                                    .suggests((ctx, b) -> {
                                        // Suggestions are offered in lowercase, matching the
                                        // case-insensitive lookup in choose.
                                        for (SparMode v : SparMode.values()) b.suggest(v.name().toLowerCase(Locale.ROOT));
                                        return b.buildFuture();
                                    })
                                    .executes(ctx -> choose(ctx.getSource(), false, StringArgumentType.getString(ctx, "mode")))))
                    .then(class_2170.<class_2168>method_9247("style")
                            .then(class_2170.method_9244("style", StringArgumentType.word())
                                    .suggests((ctx, b) -> {
                                        // Style suggestions are exactly the keys byKey accepts.
                                        for (SparStyle v : SparStyle.values()) b.suggest(v.key());
                                        return b.buildFuture();
                                    })
                                    .executes(ctx -> choose(ctx.getSource(), true, StringArgumentType.getString(ctx, "style"))))));
        });

        // The block, its item and the block entity type all share the sparring_core id.
        class_2378.method_10230(class_7923.field_41175, ArcanaMod.id("sparring_core"), CORE);
        class_2378.method_10230(class_7923.field_41178, ArcanaMod.id("sparring_core"), CORE_ITEM);
        CORE_BE = class_2378.method_10230(class_7923.field_41181, ArcanaMod.id("sparring_core"),
                FabricBlockEntityTypeBuilder.create(SparringCoreBlockEntity::new, CORE).build());
        // Assigned before the attribute registration below, which is passed this type, so the
        // order matters.
        PARTNER = class_2378.method_10230(class_7923.field_41177, ArcanaMod.id("sparring_partner"),
                FabricEntityTypeBuilder.create(class_1311.field_17715, SparringPartnerEntity::new)
                        .dimensions(class_4048.method_18385(0.6f, 1.8f))
                        .trackRangeBlocks(64)
                        .fireImmune()
                        .build());
        FabricDefaultAttributeRegistry.register(PARTNER, SparringPartnerEntity.attributes());

        // The partner doesn't die; its death is handed to preventDeath instead.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof SparringPartnerEntity sp) {
                // The void and /kill still go through.
                if (source.method_49708(class_8111.field_42347) || source.method_49708(class_8111.field_44869)) {
                    return true;
                }
                sp.preventDeath(source);
                return false;
            }
            return true;
        });

        // A partner hit that would leave the player at 2 health or less is cancelled
        // and counts as the player being downed.
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                class_1297 attacker = source.method_5529();
                // Example: a player at 10 health hit for 8 meets 8 >= 10 - 2, so the hit is
                // cancelled and playerDowned runs; a hit of 7 goes through and leaves 3 health.
                if (attacker instanceof SparringPartnerEntity sp && amount >= player.method_6032() - 2.0f) {
                    sp.playerDowned(player);
                    return false;
                }
            }
            // Damage from any other attacker, or to anything other than a player, proceeds
            // unchanged.
            return true;
        });
    }
}
