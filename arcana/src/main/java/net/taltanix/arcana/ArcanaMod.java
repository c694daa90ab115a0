/*
 * Sets up the mod under the Fabric lifecycle. On initialization it first forces the schools to
 * load, then calls each system's register method in a fixed order, then attaches server callbacks.
 * At the end of every server tick it runs the systems' tick handlers in a set order, and every 40
 * ticks it upgrades the grimoire in each online player's inventory. Entity load and player
 * disconnect events are passed on to tracking code. On server stop it removes tagged display
 * entities and then clears each system's state. Two optional dev classes are loaded by reflection
 * when their system properties are set.
 */
package net.taltanix.arcana;

import net.taltanix.arcana.combat.CombatServer;
import net.taltanix.arcana.combat.Fists;
import net.taltanix.arcana.combat.Parry;
import net.taltanix.arcana.cultivation.Cultivation;
import net.taltanix.arcana.cultivation.DaoPassives;
import net.taltanix.arcana.domain.Domain;
import net.taltanix.arcana.domain.WorldBosses;
import net.taltanix.arcana.entity.ShurikenEntity;
import net.taltanix.arcana.fx.FxEngine;
import net.taltanix.arcana.item.DaoArmor;
import net.taltanix.arcana.item.GrimoireItem;
import net.taltanix.arcana.item.MagicPacks;
import net.taltanix.arcana.item.ScrollLoot;
import net.taltanix.arcana.registry.ArcanaEffects;
import net.taltanix.arcana.registry.ArcanaEnchantments;
import net.taltanix.arcana.registry.ArcanaItems;
import net.taltanix.arcana.sparring.Sparring;
import net.taltanix.arcana.spell.ArcanaSpells;
import net.taltanix.arcana.spell.Blueprint;
import net.taltanix.arcana.spell.CastFx;
import net.taltanix.arcana.spell.ConstructSpells;
import net.taltanix.arcana.spell.DaoEffects;
import net.taltanix.arcana.spell.DaoSpells;
import net.taltanix.arcana.spell.DaoV4;
import net.taltanix.arcana.spell.DaoV6;
import net.taltanix.arcana.spell.DaoV9;
import net.taltanix.arcana.spell.DeathDao;
import net.taltanix.arcana.spell.FxDisplays;
import net.taltanix.arcana.spell.MobMagic;
import net.taltanix.arcana.spell.PlayerSafety;
import net.taltanix.arcana.spell.Scheduler;
import net.taltanix.arcana.spell.SealDao;
import net.taltanix.arcana.spell.SealedVoid;
import net.taltanix.arcana.spell.ShieldDao;
import net.taltanix.arcana.spell.SpellCombos;
import net.taltanix.arcana.spell.SpellFlair;
import net.taltanix.arcana.spell.StaffArts;
import net.taltanix.arcana.spell.StolenPowers;
import net.taltanix.arcana.spell.SwordDao;
import net.taltanix.arcana.spell.TalismanDao;
import net.taltanix.arcana.spell.ThunderDao;
import net.taltanix.arcana.spell.WandArts;
import net.taltanix.arcana.spell.Wards;
import net.taltanix.arcana.spell.WeaponArts;
import net.taltanix.arcana.spell.WeaponArtsV8;
import net.taltanix.arcana.summon.Minions;
import net.taltanix.arcana.summon.Summons;
import net.taltanix.arcana.unique.UniqueSkills;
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

/**
 * Entry point. Registers the mod's schools, effects, items and spells, and hooks the
 * server events they rely on.
 */
public class ArcanaMod implements ModInitializer {
    /**
     * The id is the namespace for every id built by id(). It is also the base of the display tag
     * checked at shutdown, which is the id followed by _fx.
     */
    public static final String ID = "taltanix_arcana";
    /**
     * The logger is named after the mod id.
     */
    public static final Logger LOG = LoggerFactory.getLogger(ID);

    /**
     * Builds an id under the mod namespace. For example, id("earth") gives taltanix_arcana:earth.
     */
    public static class_2960 id(String path) {
        // The first argument is always ID, so only the path varies between callers.
        return new class_2960(ID, path);
    }

    @Override
    public void onInitialize() {
        // init() has an empty body, so this call only loads ArcanaSchools and runs its static
        // block. That makes the schools and their attributes register here, as the first step of
        // setup. The log line near the end reads ArcanaSchools.EARTH, which is set by then.
        ArcanaSchools.init();
        ArcanaEffects.register();
        ArcanaEnchantments.register();
        ArcanaItems.register();
        Sparring.register();
        ShurikenEntity.register();
        ScrollLoot.register();
        ArcanaSpells.register();
        PlayerSafety.register();
        MobMagic.register();
        DaoSpells.register();
        SwordDao.register();
        ThunderDao.register();
        DaoV4.register();
        DeathDao.register();
        Summons.register();
        Minions.register();
        StaffArts.register();
        SpellFlair.register();
        CombatServer.register();
        Parry.register();
        CastFx.register();
        ShieldDao.register();
        DaoV6.register();
        DaoV9.register();
        SealDao.register();
        SealedVoid.register();
        TalismanDao.register();
        ConstructSpells.register();
        StolenPowers.register();
        Blueprint.register();
        WeaponArts.register();
        DaoPassives.register();
        UniqueSkills.register();
        Domain.register();
        WorldBosses.register();
        SpellCombos.register();
        Fists.register();
        DaoArmor.register();
        MagicPacks.register();
        GrimoireItem.register();
        Cultivation.register();

        // Entities under the Block Wings effect glide as if wearing an elytra.
        EntityElytraEvents.CUSTOM.register((entity, tickElytra) -> entity.method_6059(ArcanaEffects.BLOCK_WINGS));

        // The handlers run in the order listed, once at the end of each server tick, with
        // Scheduler.tick first.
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
            DaoV9.tick(server);
            WeaponArts.tick(server);
            DaoPassives.tick(server);
            Blueprint.tick(server);
            Wards.tick(server);
            Domain.tick(server);
            DaoEffects.tick(server);
            Cultivation.tick(server);
            // Every 40 ticks, upgrade the grimoire in each online player's inventory.
            if (server.method_3780() % 40 == 0) {
                // The check is true when the tick count is 0, 40, 80 and so on. At Minecraft's
                // nominal 20 ticks per second, that is about every two seconds. Only players
                // online at that moment are visited.
                for (class_3222 pl : server.method_3760().method_14571()) {
                    GrimoireItem.upgradeInventory(pl);
                }
            }
        });

        // Hand every loaded entity to the FX display tracking.
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // ENTITY_LOAD fires each time an entity loads into a server world, so the same entity
            // can be passed again if it unloads and loads once more.
            FxDisplays.onEntityLoad(entity);
        });

        // Drop a disconnected player's combat state.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
            CombatServer.onDisconnect(handler.field_14140));

        // Entities are swept first, while the worlds are still reachable through the server. Only
        // after that are the static states cleared.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Remove the mod's tagged display entities before shutdown.
            for (class_3218 world : server.method_3738()) {
                // Every entity in every server world is visited, not only the ones FxDisplays
                // tracked.
                for (class_1297 entity : world.method_27909()) {
                    // Only display entities carrying the taltanix_arcana_fx tag are removed.
                    // Untagged displays and all other entities stay.
                    if (entity instanceof class_8113 && entity.method_5752().contains(ID + "_fx")) {
                        // With ID equal to taltanix_arcana, the tag that must be present is
                        // taltanix_arcana_fx.
                        entity.method_31472();
                    }
                }
            }
            // These calls reset each system's held state. WandArts and WeaponArtsV8 appear only in
            // this list, since this file neither registers nor ticks them.
            Scheduler.clear();
            FxDisplays.clearTracking();
            CombatServer.clear();
            Parry.clear();
            ShieldDao.clear();
            DaoV6.clear();
            DaoV9.clear();
            WeaponArts.clear();
            WeaponArtsV8.clear();
            DaoPassives.clear();
            Blueprint.clear();
            SpellFlair.clear();
            DaoSpells.clear();
            SpellCombos.clear();
            Fists.clear();
            DaoArmor.clear();
            SwordDao.clear();
            ThunderDao.clear();
            DeathDao.clear();
            // clearBells is the only DaoEffects reset called here, even though DaoEffects.tick
            // runs every tick.
            DaoEffects.clearBells();
            Wards.clear();
            WandArts.clear();
            Domain.clear();
            FxEngine.clear();
        });

        // EARTH.id is the taltanix_arcana:earth id set in ArcanaSchools.
        LOG.info("Taltanix Arcana loaded: Earth school {} registered", ArcanaSchools.EARTH.id);

        // Dev-only self-test, loaded reflectively when the system property is set.
        if (Boolean.getBoolean("taltanix_arcana.selftest")) {
            // Boolean.getBoolean returns true only when the system property exists and equals
            // true, ignoring case. For example, launching with -Dtaltanix_arcana.selftest=true
            // enables it.
            try {
                // The named class needs a public static init method with no arguments, because
                // invoke is called with a null target. If init throws, the exception arrives
                // wrapped in InvocationTargetException, which is a ReflectiveOperationException.
                // So it is caught and logged below, and startup goes on.
                Class.forName("net.taltanix.arcana.dev.SelfTest")
                        .getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                // The same message is logged whether the class is missing or its init failed. The
                // stack trace tells the two apart.
                LOG.error("Self-test requested but not available in this build", e);
            }
        }

        // Dev-only showcase, loaded reflectively when the system property is set.
        if (Boolean.getBoolean("taltanix_arcana.showcase")) {
            // This check is separate from the self-test one. Both can run, and the self-test
            // always goes first.
            try {
                Class.forName("net.taltanix.arcana.dev.Showcase")
                        .getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                LOG.error("Showcase requested but not available in this build", e);
            }
        }
    }
}
