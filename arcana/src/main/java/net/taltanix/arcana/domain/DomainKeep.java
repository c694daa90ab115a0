package net.taltanix.arcana.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Keeps a player's inventory, trinkets and experience through a death inside a domain: unless a totem is held or the
 * keepInventory rule is on, they are held aside at death and handed back on respawn, or on the first tick the player is
 * found alive again. A held stash is saved with the player's data, so it outlasts a server stop.
 */
public final class DomainKeep {
    private DomainKeep() {}

    /** A player's held inventory: main slots in slot order, trinket slots in component order, and experience. */
    record Stash(List<class_1799> main, List<class_1799> trinkets, int level, int total, float progress) {}

    private static final Map<UUID, Stash> STASH = new HashMap<>();

    public static void register() {
        // Always returns true: this only stashes and never cancels the death. Nothing is stashed
        // with a totem held or with the keepInventory rule on.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof class_3222 p && Domain.isDomain(p.method_37908())
                    && !holdsTotem(p)
                    && !p.method_37908().method_8450().method_8355(class_1928.field_19389)) {
                stash(p);
            }
            return true;
        });

        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
            // Only a copy after a death hands the stash back. A copy of a living player leaves it
            // held.
            if (alive) {
                return;
            }
            // Removed before giving, so each stash is handed back once, either here or by the tick
            // fallback below, never both.
            Stash s = STASH.remove(oldPlayer.method_5667());
            if (s == null) {
                return;
            }
            give(newPlayer, s);
            newPlayer.method_7353(class_2561.method_43471("message.taltanix_arcana.domain.kept")
                    .method_27692(class_124.field_1065), false);
        });

        // Fallback: hands back any stash whose player is online and alive. Entries for players who
        // are offline stay held until they are found alive. Entries are removed through the
        // iterator, since the map is being walked.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (STASH.isEmpty()) {
                return;
            }
            Iterator<Map.Entry<UUID, Stash>> it = STASH.entrySet().iterator();
            while (it.hasNext()) {
                var e = it.next();
                class_3222 p = server.method_3760().method_14602(e.getKey());
                if (p != null && p.method_5805() && !p.method_29504()) {
                    give(p, e.getValue());
                    it.remove();
                }
            }
        });

        // The players' saved data holds their stashes by now; what stays here would carry into the next server.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> STASH.clear());
    }

    /** Writes the player's held stash, if any, into the player's saved data. */
    public static void write(class_1657 p, class_2487 nbt) {
        Stash s = STASH.get(p.method_5667());
        if (s == null) {
            return;
        }
        class_2487 t = new class_2487();
        t.method_10566("main", list(s.main()));
        t.method_10566("trinkets", list(s.trinkets()));
        t.method_10569("level", s.level());
        t.method_10569("total", s.total());
        t.method_10548("progress", s.progress());
        nbt.method_10566("taltanix_arcana_stash", t);
    }

    /** Holds again a stash found in a server player's saved data. */
    public static void read(class_1657 p, class_2487 nbt) {
        if (!(p instanceof class_3222) || !nbt.method_10545("taltanix_arcana_stash")) {
            return;
        }
        class_2487 t = nbt.method_10562("taltanix_arcana_stash");
        STASH.put(p.method_5667(), new Stash(stacks(t.method_10554("main", 10)), stacks(t.method_10554("trinkets", 10)),
                t.method_10550("level"), t.method_10550("total"), t.method_10583("progress")));
    }

    /** Empty stacks are written too, so each stack keeps its slot. */
    private static class_2499 list(List<class_1799> stacks) {
        class_2499 out = new class_2499();
        for (class_1799 st : stacks) {
            out.add(st.method_7953(new class_2487()));
        }
        return out;
    }

    private static List<class_1799> stacks(class_2499 list) {
        List<class_1799> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            out.add(class_1799.method_7915(list.method_10602(i)));
        }
        return out;
    }

    /**
     * True from the death until the stash is handed back.
     */
    public static boolean keeping(class_1657 p) {
        return STASH.containsKey(p.method_5667());
    }

    /** A held totem may save the player, so nothing is stashed then. */
    private static boolean holdsTotem(class_1657 p) {
        return p.method_6047().method_31574(class_1802.field_8288) || p.method_6079().method_31574(class_1802.field_8288);
    }

    /** Takes the player's inventory, trinkets and experience into holding and empties them. Does nothing while a stash for
     * this player is already held. */
    public static void stash(class_3222 p) {
        // A second death before the hand-back would otherwise overwrite the held items with the
        // already emptied inventory.
        if (STASH.containsKey(p.method_5667())) {
            return;
        }
        class_1661 inv = p.method_31548();
        List<class_1799> main = new ArrayList<>();
        for (int i = 0; i < inv.method_5439(); i++) {
            // Copied, because the slots are cleared right after.
            main.add(inv.method_5438(i).method_7972());
        }
        inv.method_5448();
        // TrinketKeep is reached only when the mod is loaded, so its Trinkets classes are not
        // loaded otherwise.
        List<class_1799> tr = FabricLoader.getInstance().isModLoaded("trinkets")
                ? TrinketKeep.take(p) : List.of();
        STASH.put(p.method_5667(), new Stash(main, tr, p.field_7520, p.field_7495, p.field_7510));
        p.field_7520 = 0;
        p.field_7495 = 0;
        p.field_7510 = 0f;
    }

    private static void give(class_3222 p, Stash s) {
        class_1661 inv = p.method_31548();
        for (int i = 0; i < s.main().size() && i < inv.method_5439(); i++) {
            class_1799 st = s.main().get(i);
            if (st.method_7960()) {
                continue;
            }
            // Back into the same slot when it is free, otherwise wherever there is room.
            if (inv.method_5438(i).method_7960()) {
                inv.method_5447(i, st);
            } else {
                p.method_31548().method_7398(st);
            }
        }
        if (!s.trinkets().isEmpty()) {
            TrinketKeep.give(p, s.trinkets());
        }
        p.field_7520 = s.level();
        p.field_7495 = s.total();
        p.field_7510 = s.progress();
        p.method_7255(0); // refreshes the experience state after the fields were set directly
    }
}
