/* Stand-in for Brigadier: Suggestions, the completions a provider built. */
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
	private final int start;
	/**
	 * Plain strings with one shared start, where Brigadier keeps Suggestion objects, each with its
	 * own StringRange.
	 */
	private final List<String> texts;

	public Suggestions(int start, List<String> texts) {
		this.start = start;
		this.texts = List.copyOf(texts);
	}

	/** Where in the input the completed text starts. */
	public int getStart() { return start; }
	public List<String> getList() { return texts; }
	public boolean isEmpty() { return texts.isEmpty(); }
}
