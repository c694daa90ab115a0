/* Stand-in for Spell Engine: SpellHandlers (the mod's callers only). */
package net.spell_engine.api.spell.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.internals.SpellExecution;
import net.spell_power.api.SpellPower;
import org.jetbrains.annotations.Nullable;

/** Handlers that spells name in their data: custom deliveries and custom impacts, by handler id. */
public final class SpellHandlers {
	private SpellHandlers() {}

	/** Delivers a spell whose delivery is CUSTOM; true means delivered (the cast counts), false means not. */
	@FunctionalInterface
	public interface CustomDelivery {
		boolean onSpellDelivery(class_1937 world, class_6880<Spell> spell, class_1309 caster,
				List<SpellExecution.DeliveryTarget> targets, SpellExecution.ImpactContext context, @Nullable class_243 targetLocation);
	}

	/** Applies a CUSTOM impact to one target. */
	@FunctionalInterface
	public interface CustomImpact {
		ImpactResult onSpellImpact(class_6880<Spell> spell, SpellPower.Result power, class_1309 caster,
				@Nullable class_1297 target, SpellExecution.ImpactContext context);
	}

	public record ImpactResult(boolean success, boolean critical) {}

	private static final Map<class_2960, CustomDelivery> DELIVERIES = new HashMap<>();
	private static final Map<class_2960, CustomImpact> IMPACTS = new HashMap<>();

	public static void registerCustomDelivery(class_2960 id, CustomDelivery delivery) {
		DELIVERIES.put(id, delivery);
	}

	public static void registerCustomImpact(class_2960 id, CustomImpact impact) {
		IMPACTS.put(id, impact);
	}

	@Nullable
	public static CustomDelivery customDelivery(class_2960 id) {
		return DELIVERIES.get(id);
	}

	@Nullable
	public static CustomImpact customImpact(class_2960 id) {
		return IMPACTS.get(id);
	}
}
