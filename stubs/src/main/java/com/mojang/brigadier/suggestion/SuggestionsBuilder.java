/* Stand-in for Brigadier: SuggestionsBuilder (the mod's callers only). */
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects completions for the text from start to the end of the input. */
public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<String> texts = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getInput() { return input; }
	public int getStart() { return start; }
	/** What has been typed of the argument so far. */
	public String getRemaining() { return input.substring(start); }
	public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

	/** Adds a completion; one equal to what is already typed is left out. */
	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(getRemaining())) texts.add(text);
		return this;
	}

	public Suggestions build() {
		// Insertion order and duplicates are kept, where Brigadier's build drops duplicates and
		// sorts the completions ignoring case.
		return new Suggestions(start, texts);
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
