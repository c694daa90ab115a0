/* Stand-in for Better Combat: ServerNetwork (the server's packet handlers; the mod's mixin hooks one). */
package net.bettercombat.network;

import net.bettercombat.api.WeaponAttributes;
import net.bettercombat.logic.WeaponRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Receives the client's swings. Keep the order of the lambdas below: javac numbers a class's lambdas with nested
 * ones first, so the AttackAnimation receiver compiles to {@code lambda$initializeHandlers$3(MinecraftServer,
 * ServerPlayerEntity, ServerPlayNetworkHandler, PacketByteBuf, PacketSender)}, the method the mod's
 * BetterCombatSwingMixin injects into.
 */
public final class ServerNetwork {
	private ServerNetwork() {
	}

	public static void initializeHandlers() {
		// A swing landed: the player attacks the entities it names.
		ServerPlayNetworking.registerGlobalReceiver(Packets.C2S_AttackRequest.ID, (server, player, handler, buf, responseSender) -> {
			Packets.C2S_AttackRequest request = Packets.C2S_AttackRequest.read(buf);
			server.execute(() -> attack(player, request));
		});
		// A swing started (or stopped): the players who see this one are shown it.
		ServerPlayNetworking.registerGlobalReceiver(Packets.AttackAnimation.ID, (server, player, handler, buf, responseSender) -> {
			Packets.AttackAnimation packet = Packets.AttackAnimation.read(buf);
			server.execute(() -> relay(player, packet));
		});
	}

	/** Deals the player's attack damage to each named entity that is alive and within the weapon's reach. */
	static void attack(class_3222 player, Packets.C2S_AttackRequest request) {
		if (!player.method_5805() || player.method_7325()) return;
		WeaponAttributes attributes = WeaponRegistry.getAttributes(player.method_6047());
		double range = attributes != null ? attributes.attackRange() : 3.0;
		float damage = (float) player.method_26825(class_5134.field_23721);
		class_3218 world = player.method_51469();
		for (int id : request.entityIds()) {
			class_1297 target = world.method_8469(id);
			if (target == null || target == player || !target.method_5805()) continue;
			// One block of slack for the movement between the client's swing and this tick.
			double reach = range + target.method_17681() / 2 + 1.0;
			if (player.method_5858(target) > reach * reach) continue;
			// Damages each target through damage() with the player's plain attack-damage
			// attribute, so enchantments, crits, sweeping, knockback and attack cooldown never
			// apply. Better Combat instead runs the player's vanilla attack on each target.
			target.method_5643(player.method_48923().method_48802(player), damage);
		}
		player.method_6104(class_1268.field_5808);
	}

	/** Sends the swing, as this player's, to every player tracking it. */
	static void relay(class_3222 player, Packets.AttackAnimation packet) {
		Packets.AttackAnimation out = new Packets.AttackAnimation(player.method_5628(), packet.hand(),
				packet.animationName(), packet.length(), packet.upswing());
		for (class_3222 other : PlayerLookup.tracking(player)) {
			ServerPlayNetworking.send(other, Packets.AttackAnimation.ID, out.write(PacketByteBufs.create()));
		}
	}
}
