/* Stand-in for Spell Engine: the server side of casting, driven by the client's cast requests. */
package net.spell_engine.internals.casting;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.api.spell.registry.SpellRegistry;
import net.spell_engine.internals.SpellExecution;
import net.spell_engine.internals.SpellParameters;
import net.spell_engine.internals.container.SpellContainerSource;
import net.spell_engine.internals.target.SpellTarget;
import net.spell_engine.network.SpellPackets;
import net.spell_engine.network.SpellPackets.SpellRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles cast requests (SpellPackets.SPELL_REQUEST) on the server thread:
 * <ul>
 * <li>an instant spell (no cast time, not channelled): RELEASE alone casts it;</li>
 * <li>a spell with a cast time: START, then RELEASE once the cast time has passed (earlier, it is cancelled);</li>
 * <li>a channelled spell: START, then CHANNEL for each pulse (every channel_ticks), then RELEASE, which ends it.</li>
 * </ul>
 * Each request goes through SpellCasting.attempt (so its mixin may deny it) before anything happens.
 * Targets: the request's entity ids (first = aimed), resolved in the caster's world, see SpellTarget.search.
 * Each server tick advances every player's cooldowns; a channel left running past its duration (plus a
 * grace of GRACE_TICKS) is released by the server, any other cast left running that long is dropped.
 */
public final class SpellCastServer {
	private SpellCastServer() {}

	private static final Logger LOG = LoggerFactory.getLogger("spell_engine");
	public static final int GRACE_TICKS = 20;

	/** Registers the request receiver and the tick (SpellEngineMod does this once). */
	public static void register() {
		ServerPlayNetworking.registerGlobalReceiver(SpellPackets.SPELL_REQUEST, (server, player, handler, buf, responseSender) -> {
			SpellRequest request = SpellRequest.read(buf);
			server.execute(() -> {
				try {
					handle(player, request);
				} catch (RuntimeException e) {
					LOG.error("Spell request {} {} of player {} failed", request.kind(), request.spellId(), player.method_5667(), e);
				}
			});
		});
		ServerTickEvents.END_SERVER_TICK.register(SpellCastServer::tick);
	}

	/** Handles one request as if it had arrived from the player's client; returns the attempt's result. */
	public static SpellCast.Attempt handle(class_3222 player, SpellRequest request) {
		class_3218 world = player.method_51469();
		SpellCaster.Player caster = (SpellCaster.Player) player;
		SpellContainerSource.update(player);
		class_6880<Spell> spell = SpellRegistry.from(world).method_40264(class_5321.method_29179(SpellRegistry.KEY, request.spellId())).orElse(null);
		if (spell == null) return SpellCast.Attempt.none();
		Spell s = spell.comp_349();
		boolean channelled = SpellParameters.isChanneled(s);
		SpellCast.Process process = caster.getSpellCastProcess();
		boolean running = process != null && process.id().equals(request.spellId());
		long now = world.method_8510();

		switch (request.kind()) {
			case CANCEL -> {
				if (running) caster.setSpellCastProcess(null);
				return SpellCast.Attempt.none();
			}
			case START -> {
				class_1799 stack = stackFor(player, request.spellId());
				SpellCast.Attempt attempt = SpellCasting.attempt(player, stack, request.spellId(), true);
				if (!attempt.isSuccess()) return attempt;
				int length = SpellParameters.ticks(SpellParameters.getCastDuration(player, spell, stack));
				caster.setSpellCastProcess(new SpellCast.Process(spell, request.spellId(), now, length, stack));
				return attempt;
			}
			case CHANNEL -> {
				if (!running || !channelled) return SpellCast.Attempt.none();
				SpellCast.Attempt attempt = SpellCasting.attempt(player, process.stack(), request.spellId(), true);
				if (!attempt.isSuccess()) {
					caster.setSpellCastProcess(null);
					return attempt;
				}
				SpellExecution.performSpell(world, player, spell, targets(player, s, request), SpellCast.Action.CHANNEL,
						process.progress(now), process.stack());
				return attempt;
			}
			case RELEASE -> {
				class_1799 stack;
				float progress;
				if (running) {
					progress = process.progress(now);
					stack = process.stack();
					if (!channelled && progress < 1F) {
						caster.setSpellCastProcess(null);
						return SpellCast.Attempt.none();
					}
				} else {
					if (channelled || SpellParameters.getCastDuration(player, spell, player.method_6047()) > 0) return SpellCast.Attempt.none();
					progress = 1F;
					stack = stackFor(player, request.spellId());
				}
				// Checked while the cast is still running, as a running channel is checked.
				SpellCast.Attempt attempt = SpellCasting.attempt(player, stack, request.spellId(), true);
				if (running) caster.setSpellCastProcess(null);
				if (!attempt.isSuccess()) return attempt;
				SpellExecution.performSpell(world, player, spell, targets(player, s, request), SpellCast.Action.RELEASE, progress, stack);
				return attempt;
			}
		}
		return SpellCast.Attempt.none();
	}

	/** Every server tick: cooldowns advance; casts left running too long end. */
	public static void tick(MinecraftServer server) {
		for (class_3222 player : server.method_3760().method_14571()) {
			SpellCaster.Player caster = (SpellCaster.Player) player;
			caster.getCooldownManager().advance();
			SpellCast.Process process = caster.getSpellCastProcess();
			if (process == null) continue;
			long now = player.method_37908().method_8510();
			if (now - process.startedAt() <= process.length() + GRACE_TICKS) continue;
			if (!process.isChanneled()) {
				caster.setSpellCastProcess(null);
				continue;
			}
			{
				try {
					SpellCast.Attempt attempt = SpellCasting.attempt(player, process.stack(), process.id(), true);
					caster.setSpellCastProcess(null);
					if (attempt.isSuccess()) {
						SpellExecution.performSpell(player.method_51469(), player, process.spell(), SpellTarget.SearchResult.empty(),
								SpellCast.Action.RELEASE, 1F, process.stack());
					}
				} catch (RuntimeException e) {
					caster.setSpellCastProcess(null);
					LOG.error("Ending the channel of {} failed", process.id(), e);
				}
			}
		}
	}

	/** The stack whose container offers the spell (the main hand when none does). */
	private static class_1799 stackFor(class_3222 player, class_2960 spellId) {
		SpellContainerSource.SourcedContainer sourced = SpellContainerSource.containerOffering(player, spellId);
		return sourced != null ? sourced.stack() : player.method_6047();
	}

	private static SpellTarget.SearchResult targets(class_3222 player, Spell spell, SpellRequest request) {
		List<class_1297> requested = new ArrayList<>();
		for (int id : request.targetIds()) {
			class_1297 e = player.method_37908().method_8469(id);
			if (e != null) requested.add(e);
		}
		return SpellTarget.search(player, spell, requested);
	}
}
