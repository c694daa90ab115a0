/* Stand-in for Minecraft 1.20.1 (the host): command/argument/EntityArgumentType. Plain: only what the mod uses. */
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * EntityArgumentType, single-player form only: the argument is a player name, @s (the player running the command)
 * or @p (the nearest player: for a player source that is the player itself, otherwise the first online player).
 * The parsed value is that token; getPlayer resolves it against the source's server player list.
 */
public class class_2186 implements ArgumentType<String> {
	private class_2186() {}

	public static class_2186 method_9305() { return new class_2186(); } // player

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead() && reader.peek() == '@') {
			reader.skip();
			// Bracketed options such as @p[distance=..5] are left unread, unlike Minecraft, so
			// such a command fails to parse.
			String kind = reader.readUnquotedString();
			if (!kind.equals("s") && !kind.equals("p")) {
				reader.setCursor(start);
				throw reader.error("Unknown selector type '@" + kind + "' (only @s and @p select a single player)");
			}
			return "@" + kind;
		}
		String name = reader.readUnquotedString();
		if (name.isEmpty()) throw reader.error("Invalid name or UUID");
		return name;
	}

	public static class_3222 method_9315(CommandContext<class_2168> context, java.lang.String name) throws CommandSyntaxException { // getPlayer
		String token = context.getArgument(name, String.class);
		class_2168 source = context.getSource();
		if (token.equals("@s") || token.equals("@p")) {
			class_3222 self = null;
			try {
				self = source.method_9207();
			} catch (Exception notAPlayer) {
				if (token.equals("@s")) throw new CommandSyntaxException("A player is required to run this command here");
			}
			if (self != null) return self;
			if (token.equals("@s")) throw new CommandSyntaxException("A player is required to run this command here");
			for (Object p : source.method_9211().method_3760().method_14571()) return (class_3222) p;
			throw new CommandSyntaxException("No player was found");
		}
		// A UUID is compared as a name here, so it matches no one, where Minecraft also finds
		// players by UUID.
		for (Object o : source.method_9211().method_3760().method_14571()) {
			class_3222 p = (class_3222) o;
			if (p.method_7334().getName().equalsIgnoreCase(token)) return p;
		}
		throw new CommandSyntaxException("No player was found");
	}
}
