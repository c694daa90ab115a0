/* Stand-in for Minecraft 1.20.1 (the host): entity/effect/StatusEffects. Plain: only what the mod uses. */
package net.minecraft;

/**
 * StatusEffects: the vanilla effects the mod uses, registered in Registries.STATUS_EFFECT. Attribute effects carry
 * their modifiers; regeneration, poison, wither, instant damage, absorption, health boost and saturation act;
 * the others are read by the entity code (resistance, fire resistance, slow falling, levitation, jump boost,
 * invisibility, glowing) or only kept.
 */
public class class_1294 {
	public static final class_1291 field_5904 = register("speed", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x7CAFC6) // SPEED
			.method_5566(class_5134.field_23719, "91aeaa56-376b-4498-935b-2f7f68070635", 0.2, class_1322.class_1323.field_6331));
	public static final class_1291 field_5909 = register("slowness", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x5A6C81) // SLOWNESS
			.method_5566(class_5134.field_23719, "7107de5e-7ce8-4030-940e-514c1f160890", -0.15, class_1322.class_1323.field_6331));
	public static final class_1291 field_5917 = register("haste", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0xD9C043) // HASTE
			.method_5566(class_5134.field_23723, "af8b6e3f-3328-4c0a-aa36-5ba2bb9dbef3", 0.1, class_1322.class_1323.field_6331));
	public static final class_1291 field_5901 = register("mining_fatigue", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x4A4217) // MINING_FATIGUE
			.method_5566(class_5134.field_23723, "55fced67-e92a-486e-9800-b47f202c4386", -0.1, class_1322.class_1323.field_6331));
	public static final class_1291 field_5910 = register("strength", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x932423) // STRENGTH
			.method_5566(class_5134.field_23721, "648d7064-6a60-4f59-8abe-c2c23a6dd7a9", 3.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5921 = register("instant_damage", new Vanilla(Kind.INSTANT_DAMAGE, class_4081.field_18272, 0x430A09)); // INSTANT_DAMAGE
	public static final class_1291 field_5913 = register("jump_boost", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x22FF4C)); // JUMP_BOOST
	public static final class_1291 field_5916 = register("nausea", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x551D4A)); // NAUSEA
	public static final class_1291 field_5924 = register("regeneration", new Vanilla(Kind.REGENERATION, class_4081.field_18271, 0xCD5CAB)); // REGENERATION
	public static final class_1291 field_5907 = register("resistance", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x99453A)); // RESISTANCE
	public static final class_1291 field_5918 = register("fire_resistance", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0xE49A3A)); // FIRE_RESISTANCE
	public static final class_1291 field_5923 = register("water_breathing", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x2E5299)); // WATER_BREATHING
	public static final class_1291 field_5905 = register("invisibility", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x7F8392)); // INVISIBILITY
	public static final class_1291 field_5919 = register("blindness", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x1F1F23)); // BLINDNESS
	public static final class_1291 field_5925 = register("night_vision", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x1F1FA1)); // NIGHT_VISION
	public static final class_1291 field_5911 = register("weakness", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x484D48) // WEAKNESS
			.method_5566(class_5134.field_23721, "22653b89-116e-49dc-9b6b-9971489b5be5", -4.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5899 = register("poison", new Vanilla(Kind.POISON, class_4081.field_18272, 0x4E9331)); // POISON
	public static final class_1291 field_5920 = register("wither", new Vanilla(Kind.WITHER, class_4081.field_18272, 0x352A27)); // WITHER
	public static final class_1291 field_5914 = register("health_boost", new Vanilla(Kind.HEALTH_BOOST, class_4081.field_18271, 0xF87D23) // HEALTH_BOOST
			.method_5566(class_5134.field_23716, "5d6f0ba2-1186-46ac-b896-c61c5cee99cc", 4.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5898 = register("absorption", new Vanilla(Kind.ABSORPTION, class_4081.field_18271, 0x2552A5)); // ABSORPTION
	public static final class_1291 field_5922 = register("saturation", new Vanilla(Kind.SATURATION, class_4081.field_18271, 0xF82423)); // SATURATION
	public static final class_1291 field_5912 = register("glowing", new Vanilla(Kind.PLAIN, class_4081.field_18273, 0x94A061)); // GLOWING
	public static final class_1291 field_5902 = register("levitation", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0xCEFFFF)); // LEVITATION
	public static final class_1291 field_5926 = register("luck", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x339900) // LUCK
			.method_5566(class_5134.field_23726, "03c3c89d-7037-4b42-869f-b146bcb64d2e", 1.0, class_1322.class_1323.field_6328));
	public static final class_1291 field_5906 = register("slow_falling", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0xFFEFD1)); // SLOW_FALLING
	public static final class_1291 field_5927 = register("conduit_power", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x1DC2D1)); // CONDUIT_POWER
	public static final class_1291 field_5900 = register("dolphins_grace", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x88A3BE)); // DOLPHINS_GRACE
	public static final class_1291 field_16595 = register("bad_omen", new Vanilla(Kind.PLAIN, class_4081.field_18273, 0x0B6138)); // BAD_OMEN
	public static final class_1291 field_18980 = register("hero_of_the_village", new Vanilla(Kind.PLAIN, class_4081.field_18271, 0x44FF44)); // HERO_OF_THE_VILLAGE
	public static final class_1291 field_38092 = register("darkness", new Vanilla(Kind.PLAIN, class_4081.field_18272, 0x292721)); // DARKNESS

	private static class_1291 register(String id, class_1291 effect) {
		return class_2378.method_10230(class_7923.field_41174, new class_2960(id), effect);
	}

	private enum Kind { PLAIN, REGENERATION, POISON, WITHER, INSTANT_DAMAGE, ABSORPTION, HEALTH_BOOST, SATURATION }

	/** The vanilla effects' own behaviour. */
	private static final class Vanilla extends class_1291 {
		private final Kind kind;

		Vanilla(Kind kind, class_4081 category, int color) {
			super(category, color);
			this.kind = kind;
		}

		/**
		 * Only instant damage is instant here. Minecraft's saturation is also an instant effect,
		 * so an effect cloud there applies it at once, while here the cloud hands it to the entity
		 * as a lasting effect.
		 */
		@Override public boolean method_5561() { return kind == Kind.INSTANT_DAMAGE; }

		@Override public boolean method_5552(int duration, int amplifier) {
			int interval;
			switch (kind) {
				case REGENERATION -> interval = 50 >> amplifier;
				case POISON -> interval = 25 >> amplifier;
				case WITHER -> interval = 40 >> amplifier;
				case INSTANT_DAMAGE, SATURATION -> { return duration >= 1; }
				default -> { return false; }
			}
			return interval <= 0 || duration % interval == 0;
		}

		@Override public void method_5572(class_1309 entity, int amplifier) {
			switch (kind) {
				case REGENERATION -> {
					if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
				}
				case POISON -> {
					if (entity.method_6032() > 1.0F) entity.method_5643(entity.method_48923().method_48831(), 1.0F);
				}
				case WITHER -> entity.method_5643(entity.method_48923().method_48795(class_8111.field_42350), 1.0F);
				case INSTANT_DAMAGE -> method_5564(null, null, entity, amplifier, 1.0);
				case SATURATION -> {
					if (!entity.method_37908().field_9236 && entity instanceof class_1657 player) {
						player.method_7344().method_7585(amplifier + 1, 1.0F);
					}
				}
				default -> { }
			}
		}

		@Override public void method_5564(class_1297 source, class_1297 attacker, class_1309 target, int amplifier, double proximity) {
			if (kind != Kind.INSTANT_DAMAGE) {
				super.method_5564(source, attacker, target, amplifier, proximity);
				return;
			}
			int amount = (int) (proximity * (6 << amplifier) + 0.5);
			// An undead target is healed by the damage amount here, (int)(proximity * (6 <<
			// amplifier) + 0.5), which is 12 at amplifier 1 and proximity 1.0. Minecraft heals it
			// by 4 << amplifier instead, which gives 8 for the same values.
			if (target.method_5999()) {
				target.method_6025(amount);
			} else if (source == null) {
				target.method_5643(target.method_48923().method_48831(), amount);
			} else {
				target.method_5643(target.method_48923().method_48815(source, attacker), amount);
			}
		}

		@Override public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
			super.method_5562(entity, attributes, amplifier);
			if (kind == Kind.ABSORPTION) {
				entity.method_6073(Math.max(0.0F, entity.method_6067() - 4 * (amplifier + 1)));
			} else if (kind == Kind.HEALTH_BOOST && entity.method_6032() > entity.method_6063()) {
				entity.method_6033(entity.method_6063());
			}
		}

		@Override public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
			if (kind == Kind.ABSORPTION) entity.method_6073(Math.max(entity.method_6067(), 4 * (1 + amplifier)));
			super.method_5555(entity, attributes, amplifier);
		}
	}
}
