/* Stand-in for Better Combat: Packets (the mod's callers only). */
package net.bettercombat.network;

import net.bettercombat.logic.AnimatedHand;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Better Combat's packets and their wire formats. */
public final class Packets {
	private Packets() {
	}

	/**
	 * A swing starts (client to server), or another player's swing starts (server to the players tracking it).
	 * Wire: int playerId, int hand ordinal, string animation, float length (ticks), float upswing (0..1).
	 * The animation StopSymbol stops the animation instead.
	 */
	public record AttackAnimation(int playerId, AnimatedHand hand, String animationName, float length, float upswing) {
		public static final class_2960 ID = new class_2960("bettercombat", "attack_animation");
		public static final String StopSymbol = "!STOP!";

		public static AttackAnimation stop(int playerId) {
			return new AttackAnimation(playerId, AnimatedHand.MAIN_HAND, StopSymbol, 0, 0);
		}

		public class_2540 write(class_2540 buf) {
			buf.writeInt(playerId);
			buf.writeInt(hand.ordinal());
			buf.method_10814(animationName);
			buf.writeFloat(length);
			buf.writeFloat(upswing);
			return buf;
		}

		public static AttackAnimation read(class_2540 buf) {
			int playerId = buf.readInt();
			AnimatedHand hand = AnimatedHand.values()[buf.readInt()];
			String animationName = buf.method_19772();
			float length = buf.readFloat();
			float upswing = buf.readFloat();
			return new AttackAnimation(playerId, hand, animationName, length, upswing);
		}
	}

	/** A swing lands (client to server): the entities it hit. Wire: int count, then count entity ids. */
	public record C2S_AttackRequest(int[] entityIds) {
		public static final class_2960 ID = new class_2960("bettercombat", "c2s_request_attack");

		/**
		 * Writes only the count and the ids. Better Combat's own request also carries the combo
		 * count, the sneaking flag and the selected hotbar slot ahead of the ids.
		 */
		public class_2540 write(class_2540 buf) {
			buf.writeInt(entityIds.length);
			for (int id : entityIds) buf.writeInt(id);
			return buf;
		}

		public static C2S_AttackRequest read(class_2540 buf) {
			int count = buf.readInt();
			if (count < 0 || count > 256) throw new IllegalArgumentException("bad target count " + count);
			int[] entityIds = new int[count];
			for (int i = 0; i < count; i++) entityIds[i] = buf.readInt();
			return new C2S_AttackRequest(entityIds);
		}
	}
}
