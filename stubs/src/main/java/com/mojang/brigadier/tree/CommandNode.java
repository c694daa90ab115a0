/* Stand-in for Brigadier: CommandNode, one node of the command tree. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private Command<S> command;
	private final Predicate<S> requirement;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement;
	}

	public abstract String getName();

	/** Reads this node's token at the cursor, putting an argument's value into arguments; throws when it does not match. */
	public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }
	public Collection<CommandNode<S>> getChildren() { return children.values(); }
	public CommandNode<S> getChild(String name) { return children.get(name); }

	/** Whether source passes this node's requires predicate. */
	public boolean canUse(S source) {
		return requirement.test(source);
	}

	/** Adds a child; a child of the same name is merged into the existing one (its command and children join it). */
	public void addChild(CommandNode<S> node) {
		// A RootCommandNode is accepted as a child here, where Brigadier's addChild throws
		// UnsupportedOperationException for one.
		CommandNode<S> existing = children.get(node.getName());
		if (existing == null) {
			children.put(node.getName(), node);
			return;
		}
		if (node.getCommand() != null) existing.command = node.getCommand();
		for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
	}

	/** The children worth trying for the next token: the literal it names if there is one, else every argument child. */
	public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
		String rest = reader.getRemaining();
		int space = rest.indexOf(' ');
		String token = space < 0 ? rest : rest.substring(0, space);
		CommandNode<S> literal = children.get(token);
		if (literal instanceof LiteralCommandNode) return List.of(literal);
		List<CommandNode<S>> arguments = new ArrayList<>();
		for (CommandNode<S> child : children.values()) {
			if (child instanceof ArgumentCommandNode) arguments.add(child);
		}
		return arguments;
	}
}
