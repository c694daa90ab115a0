/* Stand-in for Minecraft 1.20.1 (the host): server/command/ServerCommandSource. Plain: only what the mod uses. */
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** ServerCommandSource: who runs a command (the player, or the server), where, and at which permission level. */
public class class_2168 implements class_2172 {
	private final class_2165 output;
	private final MinecraftServer server;
	private final class_3222 player;
	private final int level;

	public class_2168(class_2165 output, MinecraftServer server, class_3222 player, int level) {
		this.output = output;
		this.server = server;
		this.player = player;
		this.level = level;
	}

	/** The source of a command a player types (its permission level: 4 for an operator). */
	public static class_2168 of(class_3222 player, int level) {
		return new class_2168(player, player.method_5682(), player, level);
	}

	public class_3222 method_9207() throws CommandSyntaxException { // getPlayerOrThrow
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}

	public MinecraftServer method_9211() { return server; } // getServer

	@Override public boolean method_9259(int required) { return level >= required; } // hasPermissionLevel

	/** sendFeedback: the text goes to the source (and, when asked, to the other operators: there are none in singleplayer). */
	public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
		// Feedback always reaches the output here, where Minecraft skips it for a silent source or
		// for an output that declines feedback.
		output.method_43496(text.get());
	}

	/** sendError */
	public void method_9213(class_2561 text) { output.method_43496(text.method_27661().method_27692(class_124.field_1061)); }
}
