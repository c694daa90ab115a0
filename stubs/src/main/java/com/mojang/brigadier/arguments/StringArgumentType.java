/* Stand-in for Brigadier: StringArgumentType (the mod's callers only). */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
	public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

	private final StringType type;

	private StringArgumentType(StringType type) {
		this.type = type;
	}

	/** One word of letters, digits and _ - . + */
	public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
	/** One word, or a phrase in quotes. */
	public static StringArgumentType string() { return new StringArgumentType(StringType.QUOTABLE_PHRASE); }
	/** Everything to the end of the input. */
	public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}

	public StringType getType() { return type; }

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		switch (type) {
			case GREEDY_PHRASE: {
				String rest = reader.getRemaining();
				reader.setCursor(reader.getString().length());
				return rest;
			}
			case SINGLE_WORD: {
				String word = reader.readUnquotedString();
				// An empty word throws here in this stub, unlike Brigadier, whose word() parse
				// returns the empty string that readUnquotedString gives.
				if (word.isEmpty()) throw reader.error("Expected a word");
				return word;
			}
			default:
				return reader.readString();
		}
	}
}
