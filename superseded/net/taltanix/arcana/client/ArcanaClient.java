/*
 * Runs once at client start and hooks every client-side part into game events: renderers for the
 * shuriken and four status effects, a model predicate for the Dao scroll, the animation layer,
 * then tick, world-render and HUD callbacks. Fabric calls the listeners of one event in the order
 * they were registered. So flight and effects run at the start of each tick, and magic, combat and
 * parry run, in that order, at its end. On disconnect, four stateful client modules return to
 * their defaults so nothing carries over to the next server.
 */
package net.taltanix.arcana.client;

import net.taltanix.arcana.ArcanaMod;
import net.taltanix.arcana.client.fx.ClientFx;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.item.DaoScrollItem;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaItems;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_5272;
import net.minecraft.class_953;
import net.spell_engine.api.effect.CustomModelStatusEffect;

/**
 * Client entry point: entity and effect renderers, item model predicates,
 * animations, tick, world-render and HUD hooks, and state reset on disconnect.
 */
@Environment(EnvType.CLIENT)
public class ArcanaClient implements ClientModInitializer {
    @Override public void onInitializeClient() {
        EntityRendererRegistry.register(ShurikenEntity.TYPE, class_953::new);
        CustomModelStatusEffect.register(ArcanaEffects.GOLDEN_BELL, DaoRenderers.GOLDEN_BELL);
        CustomModelStatusEffect.register(ArcanaEffects.SWORD_FLIGHT, DaoRenderers.SWORD_FLIGHT);
        CustomModelStatusEffect.register(ArcanaEffects.BLOCK_WINGS, DaoRenderers.BLOCK_WINGS);
        CustomModelStatusEffect.register(ArcanaEffects.FROZEN, DaoRenderers.FROZEN);
        // The predicate value is the scroll's look divided by 100, so a look of 50 yields 0.5 when
        // a model override is chosen.
        class_5272.method_27879(
                ArcanaItems.DAO_SCROLL,
                ArcanaMod.id("look"),
                (stack, world, entity, seed) -> DaoScrollItem.look(stack) / 100f);
        ArcanaAnimations.register();
        ClientFx.register();
        ClientTickEvents.START_CLIENT_TICK.register(ClientFx::tick);
        ClientTickEvents.START_CLIENT_TICK.register(ClientFlight::tick);
        WorldRenderEvents.AFTER_ENTITIES.register(ClientFx::render);

        // These register key bindings and packet receivers before any tick can fire;
        // ClientCombat.tick reads the DODGE and HEAVY bindings created here, which are null until
        // then.
        ClientCombat.register();
        ClientParry.register();
        ClientMagic.register();
        ClientWeapons.register();
        ClientTickEvents.END_CLIENT_TICK.register(ClientMagic::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ClientCombat::tick);
        ClientTickEvents.END_CLIENT_TICK.register(ClientParry::tick);
        HudRenderCallback.EVENT.register(QiHud::render);
        HudRenderCallback.EVENT.register(ClientParry::render);

        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> {
            ClientCombat.reset(); ClientParry.reset(); ClientMagic.reset(); ClientFx.reset();
        });
    }
}
