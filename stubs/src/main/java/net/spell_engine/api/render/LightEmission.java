/* Stand-in for Spell Engine: LightEmission (the mod's callers only). */
package net.spell_engine.api.render;

/** How a spell object's model lights itself. */
public enum LightEmission { NONE, GLOW, GLOW_TRANSLUCENT }
