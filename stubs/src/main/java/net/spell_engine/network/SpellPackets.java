/* Stand-in for Spell Engine: its packets (the cast request the client sends, the cooldown sync it gets). */
package net.spell_engine.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public final class SpellPackets {
	private SpellPackets() {}

	/** C2S: a cast request (SpellRequest). */
	public static final class_2960 SPELL_REQUEST = new class_2960("spell_engine", "spell_request");
	/** S2C: the player's cooldowns: varint n, n x {string spell id, varint ticks left}. */
	public static final class_2960 COOLDOWN_SYNC = new class_2960("spell_engine", "cooldown_sync");

	/**
	 * What the client asks of the server for one spell.
	 * START begins a cast (a spell with a cast time or a channel); CHANNEL is one channel pulse of the
	 * running channelled cast; RELEASE ends the cast and lets it take effect (an instant spell needs no
	 * START); CANCEL drops the running cast.
	 * Wire: varint kind, string spell id, varint n, n x varint entity id (the caster's targets, first = aimed).
	 */
	public record SpellRequest(Kind kind, class_2960 spellId, int[] targetIds) {
		public enum Kind { START, CHANNEL, RELEASE, CANCEL }

		public class_2540 write(class_2540 buf) {
			buf.method_10804(kind.ordinal());
			buf.method_10814(spellId.toString());
			buf.method_10804(targetIds.length);
			for (int id : targetIds) buf.method_10804(id);
			return buf;
		}

		public static SpellRequest read(class_2540 buf) {
			int kind = buf.method_10816();
			if (kind < 0 || kind >= Kind.values().length) throw new IllegalArgumentException("bad spell request kind " + kind);
			String spell = buf.method_10800(256);
			int n = buf.method_10816();
			if (n < 0 || n > 64) throw new IllegalArgumentException("bad target count " + n);
			int[] targets = new int[n];
			for (int i = 0; i < n; i++) targets[i] = buf.method_10816();
			return new SpellRequest(Kind.values()[kind], new class_2960(spell), targets);
		}

		public List<Integer> targets() {
			List<Integer> out = new ArrayList<>();
			for (int id : targetIds) out.add(id);
			return out;
		}
	}
}
