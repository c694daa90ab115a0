/* Stand-in for Minecraft 1.20.1 (the host): server/command/CommandManager. Plain: only what the mod uses. */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

/** CommandManager: the server's command dispatcher, filled by Fabric's CommandRegistrationCallback when it is made. */
public class class_2170 {
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	/** Builds the dispatcher and lets every registered CommandRegistrationCallback add its commands (Fabric does this at the end of the constructor). */
	public class_2170(class_2170.class_5364 environment, class_7157 registryAccess) {
		// Only commands added through the callback exist here, where Minecraft first registers all
		// its own commands (give, tp and the rest).
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
	}

	public CommandDispatcher<class_2168> method_9235() { return dispatcher; } // getDispatcher

	public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(java.lang.String name, ArgumentType<T> type) { // argument
		return RequiredArgumentBuilder.argument(name, type);
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(java.lang.String name) { // literal
		return LiteralArgumentBuilder.literal(name);
	}

	/** CommandManager.RegistrationEnvironment */
	public static enum class_5364 {
		field_25419, // ALL
		field_25420, // DEDICATED
		field_25421; // INTEGRATED
	}
}
