/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffect. Plain: only what the mod uses. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * StatusEffect: a category, a colour and attribute modifiers that are added while the effect is on an entity
 * (scaled by amplifier + 1). applyUpdateEffect runs on the ticks canApplyUpdateEffect allows.
 */
public class class_1291 {
	private final Map<class_1320, class_1322> attributeModifiers = new LinkedHashMap<>();
	private final class_4081 category;
	private final int color;
	private String translationKey;

	protected class_1291(class_4081 category, int color) {
		this.category = category;
		this.color = color;
	}

	public void method_5572(class_1309 entity, int amplifier) { } // applyUpdateEffect
	/** applyInstantEffect: instant effects from splash potions and clouds; others just update once. */
	public void method_5564(class_1297 source, class_1297 attacker, class_1309 target, int amplifier, double proximity) {
		method_5572(target, amplifier);
	}
	public boolean method_5552(int duration, int amplifier) { return false; } // canApplyUpdateEffect
	public boolean method_5561() { return false; } // isInstant

	public String method_5567() { // getTranslationKey
		if (translationKey == null) {
			class_2960 id = class_7923.field_41174.method_10221(this);
			// An unregistered effect gets "effect.unregistered" here, while Minecraft's
			// Util.createTranslationKey gives "effect.unregistered_sadface" for a null id.
			translationKey = id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832().replace('/', '.');
		}
		return translationKey;
	}
	public class_2561 method_5560() { return class_2561.method_43471(method_5567()); } // getName
	public class_4081 method_18792() { return category; } // getCategory
	public int method_5556() { return color; } // getColor
	public boolean method_5573() { return category == class_4081.field_18271; } // isBeneficial

	public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 operation) { // addAttributeModifier
		attributeModifiers.put(attribute, new class_1322(UUID.fromString(uuid), "effect modifier", amount, operation));
		return this;
	}
	public Map<class_1320, class_1322> method_5565() { return attributeModifiers; } // getAttributeModifiers

	public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) { // onRemoved
		for (Map.Entry<class_1320, class_1322> e : attributeModifiers.entrySet()) {
			class_1324 inst = attributes.method_26842(e.getKey());
			if (inst != null) inst.method_6202(e.getValue());
		}
	}
	public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) { // onApplied
		for (Map.Entry<class_1320, class_1322> e : attributeModifiers.entrySet()) {
			class_1324 inst = attributes.method_26842(e.getKey());
			if (inst == null) continue;
			class_1322 m = e.getValue();
			inst.method_6202(m);
			inst.method_26837(new class_1322(m.method_6189(), method_5567() + " " + amplifier, method_5563(amplifier, m), m.method_6182()));
		}
	}
	public double method_5563(int amplifier, class_1322 modifier) { return modifier.method_6186() * (amplifier + 1); } // adjustModifierAmount

	@Override public String toString() { return method_5567(); }
}
