/* Stand-in for Brigadier: CommandSyntaxException (the mod's callers only). */
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or run; the message says what and where. */
public class CommandSyntaxException extends Exception {
	private final String rawMessage;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		// This stub never records a stack trace, where Brigadier's exception fills one in unless
		// its ENABLE_COMMAND_STACK_TRACES flag is turned off.
		super(message, null, false, false);
		this.rawMessage = message;
		this.input = input;
		this.cursor = cursor;
	}

	/** The message without the position context. */
	public String getRawMessage() { return rawMessage; }
	public String getInput() { return input; }
	public int getCursor() { return cursor; }

	/** The message followed, when the input is known, by the text up to the error: "... at position 5: spar <--[HERE]". */
	@Override
	public String getMessage() {
		String context = getContext();
		return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
	}

	public String getContext() {
		if (input == null || cursor < 0) return null;
		int at = Math.min(input.length(), cursor);
		StringBuilder b = new StringBuilder();
		if (at > 10) b.append("...");
		b.append(input, Math.max(0, at - 10), at);
		return b.append("<--[HERE]").toString();
	}
}
