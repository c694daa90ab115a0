/* Stand-in for Brigadier: CommandDispatcher, a small parser and dispatcher over the literal/argument tree. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() { return root; }

	/**
	 * Parses input (space-separated, no leading slash) down the tree, skipping nodes whose requires predicate
	 * rejects source, and runs the command at the last node. Returns the command's result. An unknown or
	 * incomplete command, or an argument that does not parse, throws with a readable message.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = parse(input, source);
		return context.getCommand().run(context);
	}

	/** The parsed command for input, ready to run. */
	public CommandContext<S> parse(String input, S source) throws CommandSyntaxException {
		// Errors are thrown here, unlike Brigadier, whose parse collects them in ParseResults and
		// leaves the throwing to execute.
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new LinkedHashMap<>();
		CommandNode<S> last = parseNodes(root, reader, source, arguments);
		return new CommandContext<>(source, input, arguments, last.getCommand());
	}

	/** Walks from node over the rest of the input; returns the node the input ends on (which has a command). */
	private CommandNode<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
			throws CommandSyntaxException {
		if (!reader.canRead()) {
			if (node.getCommand() == null) throw reader.error(node == root ? "Unknown command" : "Incomplete command");
			return node;
		}
		if (node != root) {
			if (reader.peek() != ' ') throw reader.error("Expected whitespace to end one argument, but found trailing data");
			reader.skip();
		}
		int start = reader.getCursor();
		CommandSyntaxException best = null;
		for (CommandNode<S> child : node.getRelevantNodes(reader)) {
			if (!child.canUse(source)) continue;
			reader.setCursor(start);
			Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
			try {
				child.parse(reader, childArguments);
				if (reader.canRead() && reader.peek() != ' ') {
					throw reader.error("Expected whitespace to end one argument, but found trailing data");
				}
				// The first child that parses to the end wins, unlike Brigadier, which tries every
				// relevant child and ranks the results.
				CommandNode<S> end = parseNodes(child, reader, source, childArguments);
				arguments.clear();
				arguments.putAll(childArguments);
				return end;
			} catch (CommandSyntaxException e) {
				// The error that got furthest into the input says the most.
				if (best == null || e.getCursor() > best.getCursor()) best = e;
			}
		}
		if (best != null) throw best;
		reader.setCursor(start);
		throw reader.error(node == root ? "Unknown command" : "Incorrect argument for command");
	}
}
