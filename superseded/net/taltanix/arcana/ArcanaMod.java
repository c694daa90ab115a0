/*
 * Boots the mod on the Fabric side: onInitialize registers every subsystem, then wires Fabric
 * events to them. Each server tick runs the systems' tick methods in a fixed order, and every 40
 * ticks it upgrades the grimoires of online players. Entity loads go to FxDisplays and disconnects
 * go to CombatServer. When the server stops, tagged display entities are discarded and the static
 * state the systems keep is reset. The id helper builds identifiers in the taltanix_arcana
 * namespace.
 */
package net.taltanix.arcana;

import net.taltanix.arcana.combat.CombatServer;
import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.item.ScrollLoot;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaEnchantments;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.spell.ArcanaSpells;
import net.taltanix.arcana.spell.CastFx;
import net.taltanix.arcana.spell.DaoEffects;
import net.taltanix.arcana.spell.DaoSpells;
import net.taltanix.arcana.spell.DaoV4;
import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.DeathDao;
import net.taltanix.arcana.spell.FxDisplays;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.ShieldDao;
import net.taltanix.arcana.spell.SwordDao;
import net.taltanix.arcana.spell.ThunderDao;
import net.taltanix.arcana.spell.WeaponArts;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.EntityElytraEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8113;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArcanaMod implements ModInitializer {
    /**
     * Namespace for every identifier built by id() and the name given to LOG.
     */
    public static final String ID = "taltanix_arcana";
    public static final Logger LOG = LoggerFactory.getLogger(ID);

    /**
     * Identifier in this mod's namespace, e.g. id("earth") is taltanix_arcana:earth.
     */
    public static class_2960 id(String path) {
        return new class_2960(ID, path);
    }

    @Override
    public void onInitialize() {
        // Calling init only forces the static block of ArcanaSchools to run, so the five schools
        // and their power attributes are registered with spell_power before any later register
        // call.
        ArcanaSchools.init();
        ArcanaEffects.register();
        ArcanaEnchantments.register();
        ArcanaItems.register();
        ShurikenEntity.register();
        ScrollLoot.register();
        ArcanaSpells.register();
        DaoSpells.register();
        SwordDao.register();
        ThunderDao.register();
        DaoV4.register();
        DeathDao.register();
        CombatServer.register();
        Parry.register();
        CastFx.register();
        ShieldDao.register();
        DaoV6.register();
        WeaponArts.register();
        DaoPassives.register();
        GrimoireItem.register();
        Cultivation.register();
        // entities under the wings effect glide as if wearing an elytra
        EntityElytraEvents.CUSTOM.register((entity, tickElytra) -> entity.method_6059(ArcanaEffects.BLOCK_WINGS));
        // Each listed system ticks once per server tick in this order, with Scheduler running
        // before the spell and combat systems.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            Scheduler.tick(server);
            SwordDao.tick(server);
            ThunderDao.tick(server);
            DeathDao.tick(server);
            FxEngine.tick(server);
            CombatServer.tick(server);
            Parry.tick(server);
            ShieldDao.tick(server);
            DaoV6.tick(server);
            WeaponArts.tick(server);
            DaoPassives.tick(server);

            DaoEffects.tick(server);
            Cultivation.tick(server);
            // every 40 ticks, upgrade the grimoires in each online player's inventory
            if (server.method_3780() % 40 == 0) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    GrimoireItem.upgradeInventory(player);
                }
            }
        });
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> FxDisplays.onEntityLoad(entity));
        // Passes the disconnecting player, taken from the connection handler, to CombatServer.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> CombatServer.onDisconnect(handler.field_14140));

        // On shutdown, tagged display entities are discarded in every loaded world and each
        // system's static state is cleared, so a server started again in the same process begins
        // with no leftover tracking.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // discard leftover fx display entities so they are not saved with the world
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    // Only display entities carrying the taltanix_arcana_fx tag are discarded;
                    // other display entities are left alone.
                    if (entity instanceof class_8113 && entity.method_5752().contains("taltanix_arcana_fx")) {
                        entity.method_31472();
                    }
                }
            }
            Scheduler.clear();
            FxDisplays.clearTracking();
            CombatServer.clear();
            Parry.clear();
            ShieldDao.clear();
            DaoV6.clear();
            WeaponArts.clear();
            DaoSpells.clear();
            SwordDao.clear();
            ThunderDao.clear();
            DeathDao.clear();
            DaoEffects.clearBells();
            FxEngine.clear();
        });
        LOG.info("Taltanix Arcana loaded: Earth school {} registered", ArcanaSchools.EARTH.id);

        // Opt-in self-test, loaded reflectively so builds without it still start.
        if (Boolean.getBoolean("taltanix_arcana.selftest")) {
            try {
                // init must be a public static no-argument method, because it is invoked with a
                // null receiver.
                Class.forName("net.taltanix.arcana.dev.SelfTest").getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                // ReflectiveOperationException also wraps an exception thrown inside init itself,
                // and that exception is logged under the same message.
                LOG.error("Self-test requested but not available in this build", e);
            }
        }
    }
}
