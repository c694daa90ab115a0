/* Stand-in for Spell Engine: EntityActionsAllowed (the mod's callers only). */
package net.spell_engine.api.effect;

/** What an entity may still do under an impairing status effect. */
public record EntityActionsAllowed(boolean canJump, boolean canUseItem, PlayersAllowed players, MobsAllowed mobs, SemanticType reason) {
	public enum SemanticType { NONE, STUN, ROOT, INCAPACITATE, SILENCE }

	public record PlayersAllowed(boolean canSprint, boolean canAttack, boolean canCastSpell) {}

	public record MobsAllowed(boolean canUseAI) {}

	/** Nothing at all. */
	public static final EntityActionsAllowed STUN = new EntityActionsAllowed(false, false,
			new PlayersAllowed(false, false, false), new MobsAllowed(false), SemanticType.STUN);

	/** No restriction. */
	public static final EntityActionsAllowed ANY = new EntityActionsAllowed(true, true,
			new PlayersAllowed(true, true, true), new MobsAllowed(true), SemanticType.NONE);

	/** Allowed only what both allow; the reason of the other when it restricts anything. */
	public EntityActionsAllowed and(EntityActionsAllowed other) {
		return new EntityActionsAllowed(canJump && other.canJump, canUseItem && other.canUseItem,
				new PlayersAllowed(players.canSprint && other.players.canSprint, players.canAttack && other.players.canAttack,
						players.canCastSpell && other.players.canCastSpell),
				new MobsAllowed(mobs.canUseAI && other.mobs.canUseAI),
				other.reason != SemanticType.NONE ? other.reason : reason);
	}
}
