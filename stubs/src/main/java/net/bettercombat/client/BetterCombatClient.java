/* Stand-in for Better Combat: the client side of a swing (its client entrypoint and attack logic). */
package net.bettercombat.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import net.bettercombat.api.AttackHand;
import net.bettercombat.api.ComboState;
import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.api.client.BetterCombatClientEvents;
import net.bettercombat.logic.AnimatedHand;
import net.bettercombat.logic.WeaponRegistry;
import net.bettercombat.network.Packets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5134;
import net.minecraft.class_742;
import net.minecraft.class_746;

/**
 * The local player's swings with a weapon that has attributes. The host drives it:
 * <ul>
 * <li>{@link #startAttack} when the attack key is pressed; true means Better Combat took the click (no vanilla
 * attack then);</li>
 * <li>{@link #tick} once per client tick.</li>
 * </ul>
 * A swing lasts 20 / attack speed ticks. It starts with ATTACK_START, the attack animation and an AttackAnimation
 * packet to the server; after the attack's upswing it hits: ATTACK_HIT with the living entities in reach and
 * inside the attack's cone, then an attack request naming them. Swings made less than 20 ticks apart continue the
 * combo.
 */
public final class BetterCombatClient implements ClientModInitializer {
	public static final class_2960 LAYER = new class_2960("bettercombat", "attack");
	private static final int LAYER_PRIORITY = 1000;
	private static final int COMBO_RESET_TICKS = 20;

	private static final class Swing {
		final AttackHand hand;
		final int length;
		final int upswing;
		int ticks;
		boolean hit;

		Swing(AttackHand hand, int length, int upswing) {
			this.hand = hand;
			this.length = length;
			this.upswing = upswing;
		}
	}

	@Nullable
	private static Swing swing;
	/** Swings landed in the current combo. */
	private static int comboCount;
	/** Ticks since the last swing ended. */
	private static int idleTicks;

	@Override
	public void onInitializeClient() {
		// Every client player's attack layer joins its animation stack.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, LAYER_PRIORITY,
				player -> player.bettercombat$attackAnimation.base);
		// Other players' swings, relayed by the server.
		ClientPlayNetworking.registerGlobalReceiver(Packets.AttackAnimation.ID, (client, handler, buf, responseSender) -> {
			Packets.AttackAnimation packet = Packets.AttackAnimation.read(buf);
			client.execute(() -> {
				if (client.field_1687 == null) return;
				if (client.field_1687.method_8469(packet.playerId()) instanceof class_742 other && other != client.field_1724) {
					if (Packets.AttackAnimation.StopSymbol.equals(packet.animationName())) other.bettercombat$attackAnimation.stop();
					else other.bettercombat$attackAnimation.play(packet.animationName());
				}
			});
		});
	}

	/** The attack key was pressed. Returns true when the held item is a weapon and the click starts (or is eaten by) a swing. */
	public static boolean startAttack(class_310 client) {
		class_746 player = client.field_1724;
		if (player == null || client.field_1755 != null || !player.method_5805()) return false;
		WeaponAttributes attributes = WeaponRegistry.getAttributes(player.method_6047());
		if (attributes == null) return false;
		if (swing != null) return true;
		if (idleTicks > COMBO_RESET_TICKS) comboCount = 0;
		int total = attributes.attacks().size();
		int index = comboCount % total;
		WeaponAttributes.Attack attack = attributes.attacks().get(index);
		AttackHand hand = new AttackHand(attack, new ComboState(index + 1, total), false, attributes, player.method_6047());
		double speed = player.method_26825(class_5134.field_23723);
		int length = Math.max(2, (int) Math.round(20.0 / Math.max(0.1, speed)));
		int upswing = Math.max(1, Math.min(length - 1, Math.round(length * attack.upswing())));

		BetterCombatClientEvents.ATTACK_START.invoke(l -> l.onPlayerAttackStart(player, hand));
		player.bettercombat$attackAnimation.play(attack.animation());
		Packets.AttackAnimation packet = new Packets.AttackAnimation(player.method_5628(),
				AnimatedHand.from(false, attributes.isTwoHanded()), attack.animation(), length, attack.upswing());
		ClientPlayNetworking.send(Packets.AttackAnimation.ID, packet.write(PacketByteBufs.create()));
		swing = new Swing(hand, length, upswing);
		return true;
	}

	/** Once per client tick: the swing in progress hits at the end of its upswing and ends after its length. */
	public static void tick(class_310 client) {
		if (swing == null) {
			idleTicks++;
			return;
		}
		class_746 player = client.field_1724;
		if (player == null || !player.method_5805()) {
			swing = null;
			return;
		}
		swing.ticks++;
		if (!swing.hit && swing.ticks >= swing.upswing) {
			swing.hit = true;
			hit(player, swing.hand);
		}
		if (swing.ticks >= swing.length) {
			swing = null;
			idleTicks = 0;
		}
	}

	/** Drops a swing that has not hit yet; its animation stops, here and for the players who see it. */
	public static void cancelUpswing(class_310 client) {
		if (swing == null || swing.hit) return;
		swing = null;
		idleTicks = 0;
		class_746 player = client.field_1724;
		if (player == null) return;
		player.bettercombat$attackAnimation.stop();
		ClientPlayNetworking.send(Packets.AttackAnimation.ID,
				Packets.AttackAnimation.stop(player.method_5628()).write(PacketByteBufs.create()));
	}

	/** Whether a swing is in progress. */
	public static boolean isSwinging() {
		return swing != null;
	}

	private static void hit(class_746 player, AttackHand hand) {
		List<class_1297> targets = targets(player, hand.attributes().attackRange(), hand.attack().angle());
		// This stub takes the nearest target as cursorTarget, but Better Combat passes the entity
		// under the crosshair, which need not be the nearest.
		class_1297 cursorTarget = targets.isEmpty() ? null : targets.get(0);
		BetterCombatClientEvents.ATTACK_HIT.invoke(l -> l.onPlayerAttackHit(player, hand, targets, cursorTarget));
		int[] ids = targets.stream().mapToInt(class_1297::method_5628).toArray();
		ClientPlayNetworking.send(Packets.C2S_AttackRequest.ID, new Packets.C2S_AttackRequest(ids).write(PacketByteBufs.create()));
		player.method_6104(class_1268.field_5808);
		comboCount++;
	}

	/** Living entities within range (plus half their width) of the eyes, inside the horizontal cone and in sight, nearest first. */
	static List<class_1297> targets(class_746 player, double range, float angle) {
		class_243 eye = player.method_33571();
		class_243 look = player.method_5720();
		List<class_1297> found = new ArrayList<>();
		for (class_1309 e : player.method_37908().method_8390(class_1309.class, player.method_5829().method_1014(range + 1),
				e -> e != player && e.method_5805() && !e.method_7325())) {
			class_243 to = e.method_5829().method_1005().method_1020(eye);
			if (to.method_1033() > range + e.method_17681() / 2) continue;
			if (angle < 360 && !inCone(look, to, angle / 2)) continue;
			if (!player.method_6057(e)) continue;
			found.add(e);
		}
		found.sort(Comparator.comparingDouble(player::method_5858));
		return found;
	}

	private static boolean inCone(class_243 look, class_243 to, double halfAngle) {
		double lx = look.field_1352, lz = look.field_1350, tx = to.field_1352, tz = to.field_1350;
		double ll = Math.sqrt(lx * lx + lz * lz), tl = Math.sqrt(tx * tx + tz * tz);
		// Straight up or down: the flat angle says nothing.
		if (ll < 1e-4 || tl < 1e-4) return true;
		double cos = (lx * tx + lz * tz) / (ll * tl);
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) <= halfAngle;
	}
}
