/* Stand-in for Minecraft 1.20.1 (the host): entity/ai/goal/GoalSelector. Plain: only what the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * GoalSelector: runs a mob's goals by priority. Each tick running goals that should no longer continue stop; a
 * goal that can start takes its controls from lower-priority goals that can stop; running goals tick.
 */
public class class_1355 {
	private final List<Prioritized> goals = new ArrayList<>();
	private final Map<class_1352.class_4134, Prioritized> goalsByControl = new EnumMap<>(class_1352.class_4134.class);

	public class_1355() { }

	public void method_6277(int priority, class_1352 goal) { goals.add(new Prioritized(priority, goal)); } // add
	public void method_6280(class_1352 goal) { method_35113(g -> g == goal); } // remove
	public void method_35113(Predicate<class_1352> predicate) { // clear
		for (Prioritized p : new ArrayList<>(goals)) {
			if (predicate.test(p.goal)) {
				if (p.running) p.stop();
				goals.remove(p);
				goalsByControl.values().removeIf(h -> h == p);
			}
		}
	}
	public List<class_1352> standinRunningGoals() {
		List<class_1352> list = new ArrayList<>();
		for (Prioritized p : goals) if (p.running) list.add(p.goal);
		return list;
	}

	public void method_6275() { // tick
		for (Prioritized p : new ArrayList<>(goals)) {
			if (p.running && !p.goal.method_6266()) p.stop();
		}
		goalsByControl.values().removeIf(p -> !p.running);
		List<Prioritized> sorted = new ArrayList<>(goals);
		sorted.sort((a, b) -> Integer.compare(a.priority, b.priority));
		for (Prioritized p : sorted) {
			if (p.running || !goals.contains(p)) continue;
			boolean free = true;
			for (class_1352.class_4134 c : p.goal.method_6271()) {
				Prioritized holder = goalsByControl.get(c);
				if (holder != null && !(holder.priority > p.priority && holder.goal.method_6267())) free = false;
			}
			if (!free || !p.goal.method_6264()) continue;
			for (class_1352.class_4134 c : p.goal.method_6271()) {
				Prioritized holder = goalsByControl.get(c);
				if (holder != null) holder.stop();
				goalsByControl.put(c, p);
			}
			p.start();
		}
		goalsByControl.values().removeIf(p -> !p.running);
		for (Prioritized p : new ArrayList<>(goals)) if (p.running) p.goal.method_6268();
	}

	private static final class Prioritized {
		final int priority;
		final class_1352 goal;
		boolean running;

		Prioritized(int priority, class_1352 goal) {
			this.priority = priority;
			this.goal = goal;
		}
		void start() {
			if (running) return;
			running = true;
			goal.method_6269();
		}
		void stop() {
			if (!running) return;
			running = false;
			goal.method_6270();
		}
	}
}
