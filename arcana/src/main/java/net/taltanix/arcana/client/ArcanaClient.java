/*
 * Sets up the client side once at startup. onInitializeClient registers renderers for the
 * shuriken, domain bosses, summons, sparring blocks and Dao status effects, plus armor and
 * gauntlet renderers. It adds two item-tooltip callbacks and a scroll item property, then hooks
 * the effects, flight, magic, combat and parry handlers into client tick, world-render and HUD
 * events. Effects and flight run at the start of each tick; magic, combat and parry run at the
 * end. The per-session state of ClientCombat, ClientParry, ClientMagic and ClientFx is reset on
 * disconnect so none of it carries into the next connection.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.combat.Fists;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.summon.Summons;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_5272;
import net.minecraft.class_5616;
import net.minecraft.class_953;
import net.spell_engine.api.effect.CustomModelStatusEffect;

/**
 * Client-only entry point: registers renderers, tooltips, HUDs and client
 * tick handlers.
 */
@Environment(EnvType.CLIENT)
public class ArcanaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        Weapon3D.register();
        ThickWeaponModel.register();
        // The premium model pack ships in a separate companion mod and is
        // registered as an always-enabled built-in resource pack.
        net.fabricmc.loader.api.FabricLoader.getInstance()
                .getModContainer("taltanix_arcana_models")
                .ifPresent(c -> net.fabricmc.fabric.api.resource.ResourceManagerHelper
                        .registerBuiltinResourcePack(net.taltanix.arcana.ArcanaMod.id("premium_models"), c,
                                net.minecraft.class_2561.method_43470("TaltaNix Models"),
                                net.fabricmc.fabric.api.resource.ResourcePackActivationType.ALWAYS_ENABLED));

        // Boolean.getBoolean reads a JVM system property, so the showcase stays off unless the
        // game is launched with taltanix_arcana.showcase=true. The class is looked up by name
        // rather than imported; if the lookup or the static init call throws, the error is logged
        // and startup continues.
        if (Boolean.getBoolean("taltanix_arcana.showcase")) {
            try {
                Class.forName("net.taltanix.arcana.dev.ShowcaseClient").getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                net.taltanix.arcana.ArcanaMod.LOG.error("Showcase client not in this build", e);
            }
        }
        EntityRendererRegistry.register(ShurikenEntity.TYPE,
                class_953::new);

        // Dao custom-model status effects.
        CustomModelStatusEffect.register(ArcanaEffects.GOLDEN_BELL, DaoRenderers.GOLDEN_BELL);
        CustomModelStatusEffect.register(ArcanaEffects.SWORD_FLIGHT, DaoRenderers.SWORD_FLIGHT);
        CustomModelStatusEffect.register(ArcanaEffects.BLOCK_WINGS, DaoRenderers.BLOCK_WINGS);
        CustomModelStatusEffect.register(ArcanaEffects.FROZEN, DaoRenderers.FROZEN);
        CustomModelStatusEffect.register(ArcanaEffects.CONSTRUCT_WINGS, DaoRenderers.CONSTRUCT_WINGS);
        CustomModelStatusEffect.register(ArcanaEffects.SWORD_DOMAIN, DaoRenderers.SWORD_DOMAIN);
        CustomModelStatusEffect.register(ArcanaEffects.SWORD_HALO, SwordRenderers.HALO);
        CustomModelStatusEffect.register(ArcanaEffects.SWORD_FAN, SwordRenderers.FAN);

        // Domain bosses.
        for (var type : Domain.TYPES.values()) {
            // Every entity type in Domain.TYPES shares DomainBossRenderer, so a boss added to that
            // map gets a renderer without a change here.
            EntityRendererRegistry.register(type, DomainBossRenderer::new);
        }
        // Spell summons.
        for (var type : Summons.TYPES.values()) {
            // Likewise every type in Summons.TYPES is drawn by SummonRenderer.
            EntityRendererRegistry.register(type, SummonRenderer::new);
        }
        DomainSky.register();
        // The gauntlet trinket renderer exists only when Fists.TRINKETS is true; the gauntlet
        // tooltip note below checks the same flag.
        if (Fists.TRINKETS) GauntletTrinketRenderer.register();
        DaoArmorRenderer.register();
        ArmorItemRenderer.register();
        // Sparring room — the core block entity and the partner.
        net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry.registerModelLayer(
                net.taltanix.arcana.client.sparring.SparringCoreRenderer.LAYER,
                net.taltanix.arcana.client.sparring.SparringCoreRenderer::modelData);
        class_5616.method_32144(
                net.taltanix.arcana.sparring.Sparring.CORE_BE,
                net.taltanix.arcana.client.sparring.SparringCoreRenderer::new);
        net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.register(
                net.taltanix.arcana.sparring.Sparring.PARTNER,
                net.taltanix.arcana.client.sparring.SparringPartnerRenderer::new);
        // The core block also needs its block render layer.
        net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap.INSTANCE
                .putBlock(net.taltanix.arcana.sparring.Sparring.CORE,
                        net.minecraft.class_1921.method_23581());
        HeartWingsFeature.register();

        // Magic pack name and power lines under the item name.
        ItemTooltipCallback.EVENT.register((stack, ctx, lines) -> {
            // packOf returns null for stacks outside any magic pack, and those tooltips are left
            // untouched.
            var pack = net.taltanix.arcana.item.MagicPacks.packOf(stack);
            if (pack == null) return;
            // Inserting at indices 1 and 2 places the pack name and power line straight under the
            // item name at index 0, ahead of lines already present. A pack key of fire would read
            // the keys pack.taltanix_arcana.fire and pack.taltanix_arcana.fire.power, with the
            // name tinted by pack.color.
            lines.add(1, net.minecraft.class_2561.method_43470("✦ ")
                    .method_10852(net.minecraft.class_2561.method_43471(
                            "pack.taltanix_arcana." + pack.key))
                    .method_27694(s -> s.method_36139(pack.color)));
            lines.add(2, net.minecraft.class_2561.method_43470("  ")
                    .method_10852(net.minecraft.class_2561.method_43471(
                            "pack.taltanix_arcana." + pack.key + ".power"))
                    .method_27692(net.minecraft.class_124.field_1080));
        });

        // This second callback appends to the end of the tooltip, so its lines follow everything
        // added before it.
        ItemTooltipCallback.EVENT.register((stack, ctx, lines) -> {
            // Gauntlets note that they fit the trinket slot.
            if (net.taltanix.arcana.combat.Fists.GAUNTLETS.contains(net.taltanix.arcana.combat.Fists.id(stack))
                    && net.taltanix.arcana.combat.Fists.TRINKETS) {
                lines.add(net.minecraft.class_2561.method_43471("tooltip.taltanix_arcana.gauntlet_slot")
                        .method_27692(net.minecraft.class_124.field_1075));
            }
            // Everything from here on applies only to grimoires.
            if (!net.taltanix.arcana.item.GrimoireItem.isGrimoire(stack)) return;
            lines.add(net.minecraft.class_2561.method_43471("tooltip.taltanix_arcana.combos")
                    .method_27692(net.minecraft.class_124.field_1076));
            // When this check fails, only the combos.shift hint is added and the callback returns,
            // so the full combo list stays collapsed.
            if (!net.minecraft.class_437.method_25442()) {
                lines.add(net.minecraft.class_2561.method_43471("tooltip.taltanix_arcana.combos.shift")
                        .method_27695(net.minecraft.class_124.field_1063, net.minecraft.class_124.field_1056));
                return;
            }
            // Each combo becomes one line: a star in color2, the combo name in color, then a
            // recipe naming two schools. The indices a() and b() select entries from SCHOOL_KEYS;
            // for example, a=0 and b=2 produce the dao insight keys for keys[0] and keys[2].
            for (var c : net.taltanix.arcana.spell.SpellCombos.ALL) {
                var keys = net.taltanix.arcana.spell.SpellCatalog.SCHOOL_KEYS;
                lines.add(net.minecraft.class_2561.method_43470(" ✦ ")
                        .method_27694(s -> s.method_36139(c.color2()))
                        .method_10852(net.minecraft.class_2561.method_43471("combo.taltanix_arcana." + c.id())
                                .method_27694(s -> s.method_36139(c.color())))
                        .method_10852(net.minecraft.class_2561.method_43470("  ")
                                .method_10852(net.minecraft.class_2561.method_43469("tooltip.taltanix_arcana.combo_recipe",
                                        net.minecraft.class_2561.method_43471("insight.taltanix_arcana.dao." + keys[c.a()]),
                                        net.minecraft.class_2561.method_43471("insight.taltanix_arcana.dao." + keys[c.b()])))
                                .method_27692(net.minecraft.class_124.field_1080)));
            }
        });
        // Exposes DaoScrollItem.look as a float property named look, scaled by 1/100, so a look of
        // 25 reads as 0.25.
        class_5272.method_27879(ArcanaItems.DAO_SCROLL, ArcanaMod.id("look"),
                (s, w, e, seed) -> net.taltanix.arcana.item.DaoScrollItem.look(s) / 100f);
        ArcanaAnimations.register();

        // ClientFx is registered before its tick and world-render hooks are attached.
        net.taltanix.arcana.client.fx.ClientFx.register();
        ClientTickEvents.START_CLIENT_TICK.register(net.taltanix.arcana.client.fx.ClientFx::tick);
        ClientTickEvents.START_CLIENT_TICK.register(ClientFlight::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(net.taltanix.arcana.client.fx.ClientFx::render);
        ClientCombat.register();
        ClientParry.register();
        ClientMagic.register();
        SealCubeScreen.register();
        BlueprintHud.register();
        ClientWeapons.register();
        ClientTickEvents.END_CLIENT_TICK.register(ClientMagic::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ClientCombat::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ClientParry::tick);
        // HUD callbacks run in registration order, so the Qi HUD draws first, then the combo HUD,
        // then the parry overlay on top.
        HudRenderCallback.EVENT.register(QiHud::render);
        HudRenderCallback.EVENT.register(ComboHud::render);
        ComboHud.register();
        HudRenderCallback.EVENT.register(ClientParry::render);
        // Clearing these handlers on disconnect keeps combat, parry, magic and effect state from
        // one server out of the next session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientCombat.reset();
            ClientParry.reset();
            ClientMagic.reset();
            net.taltanix.arcana.client.fx.ClientFx.reset();
        });
    }
}
