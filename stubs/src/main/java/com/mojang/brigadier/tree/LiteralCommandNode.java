/* Stand-in for Brigadier: LiteralCommandNode, a fixed word in a command. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	public String getLiteral() { return literal; }

	@Override
	public String getName() { return literal; }

	/**
	 * A match adds nothing to arguments, whereas Brigadier records the node and its range in its
	 * context.
	 */
	@Override
	public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		int start = reader.getCursor();
		if (reader.canRead(literal.length())) {
			int end = start + literal.length();
			if (reader.getString().substring(start, end).equals(literal)
					&& (end == reader.getString().length() || reader.getString().charAt(end) == ' ')) {
				reader.setCursor(end);
				return;
			}
		}
		throw reader.error("Expected literal " + literal);
	}
}
