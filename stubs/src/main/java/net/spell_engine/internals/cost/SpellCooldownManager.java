/* Stand-in for Spell Engine: SpellCooldownManager (the mod's callers only; its accessor names entries, tick, setDurationLeft). */
package net.spell_engine.internals.cost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.network.SpellPackets;

/** Spell cooldowns of one player, counted in the player's own ticks. */
public class SpellCooldownManager {
	public record Entry(int startTick, int endTick) {}

	private final class_1657 owner;
	private final Map<class_2960, Entry> entries = new HashMap<>();
	private int tick;

	public SpellCooldownManager(class_1657 owner) {
		this.owner = owner;
	}

	/** One tick passes; cooldowns that ran out are dropped. */
	public void advance() {
		tick++;
		entries.values().removeIf(entry -> entry.endTick() <= tick);
	}

	/** Drops cooldowns that ran out; with sync, sends the state to the player's client. */
	public void update(boolean sync) {
		entries.values().removeIf(entry -> entry.endTick() <= tick);
		if (sync) pushSync();
	}

	public boolean isCoolingDown(class_2960 spell) {
		Entry entry = entries.get(spell);
		return entry != null && entry.endTick() > tick;
	}

	/** Ticks left on the spell's cooldown (0 when none). */
	public int getCooldownDuration(class_6880<Spell> spell) {
		return spell.method_40230().map(key -> ticksLeft(key.method_29177())).orElse(0);
	}

	public int ticksLeft(class_2960 spell) {
		Entry entry = entries.get(spell);
		return entry == null ? 0 : Math.max(0, entry.endTick() - tick);
	}

	/** 0..1, how much of the cooldown is left. */
	public float getCooldownProgress(class_2960 spell) {
		Entry entry = entries.get(spell);
		if (entry == null || entry.endTick() <= tick) return 0F;
		int total = entry.endTick() - entry.startTick();
		return total <= 0 ? 0F : (entry.endTick() - tick) / (float) total;
	}

	public void set(class_2960 spell, int durationTicks) {
		setDurationLeft(spell, durationTicks);
	}

	public void setDurationLeft(class_6880<Spell> spell, int durationTicks) {
		spell.method_40230().ifPresent(key -> setDurationLeft(key.method_29177(), durationTicks));
	}

	/** The cooldown ends durationTicks from now; 0 or less clears it. */
	private void setDurationLeft(class_2960 spell, int durationTicks) {
		if (durationTicks <= 0) entries.remove(spell);
		else entries.put(spell, new Entry(tick, tick + durationTicks));
	}

	public List<class_2960> spellsOnCooldown() {
		List<class_2960> out = new ArrayList<>();
		for (Map.Entry<class_2960, Entry> e : entries.entrySet()) {
			if (e.getValue().endTick() > tick) out.add(e.getKey());
		}
		return out;
	}

	/** Sends every cooldown (id, ticks left) to the owner's client; nothing for a client-side player. */
	public void pushSync() {
		if (!(owner instanceof class_3222 player)) return;
		class_2540 buf = PacketByteBufs.create();
		List<class_2960> ids = spellsOnCooldown();
		buf.method_10804(ids.size());
		for (class_2960 id : ids) {
			buf.method_10814(id.toString());
			buf.method_10804(ticksLeft(id));
		}
		ServerPlayNetworking.send(player, SpellPackets.COOLDOWN_SYNC, buf);
	}

	/** Client side: replaces the cooldowns with the synced ones. */
	public void acceptSync(Map<class_2960, Integer> ticksLeft) {
		entries.clear();
		ticksLeft.forEach(this::setDurationLeft);
	}
}
