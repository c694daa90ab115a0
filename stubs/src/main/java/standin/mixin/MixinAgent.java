/* Part of the stand-in host: starts the Mixin library before the game's classes load and applies the mods' mixins to them. */
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigSource;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The Java agent in the stubs jar (manifest Premain-Class): {@code java -javaagent:stubs/target/stubs-1.0.0.jar -cp ...}.
 * premain initialises Mixin with {@link HostMixinService}, adds every mixin config that a fabric.mod.json on the class
 * path names, enters the DEFAULT phase and prepares the configs; then each class that the application class loader
 * defines goes through Mixin's transformer. The mixins are written in the names the stand-in classes use (Fabric's
 * intermediary names) and there is no refmap, so names are used as written: refmaps are disabled.
 * The host is a client with its integrated server: configs for "*" and "client" apply (and a config's "client" list),
 * "server" ones don't. A config without injectors.defaultRequire gets 1 (see {@link HostMixinService#getResourceAsStream}).
 * A mixin that fails (except an injector with require = 0 that finds nothing) is logged as an error and the class it
 * targets does not load (NoClassDefFoundError); {@link #failures()} lists what failed.
 */
public final class MixinAgent {
	private static final List<String> FAILURES = Collections.synchronizedList(new ArrayList<>());
	private static final String FAILED_NAME = "MIXIN FAILED, see the mixin ERROR lines above";

	private MixinAgent() {}

	public static void premain(String args, Instrumentation instrumentation) {
		try {
			start(instrumentation);
		} catch (Throwable t) {
			// Thrown out of premain it would abort the JVM natively; say why and stop instead.
			synchronized (System.err) {
				System.err.println("[mixin/FATAL] the Mixin agent could not start: " + t);
				t.printStackTrace(System.err);
			}
			System.exit(1);
		}
	}

	private static void start(Instrumentation instrumentation) {
		// Names are used as written: no refmap is read, and a @Mixin target that does not exist is an error.
		defaultProperty("mixin.env.disableRefMap", "true");
		defaultProperty("mixin.debug.strict.targets", "true");

		MixinBootstrap.init();
		HostMixinService service = (HostMixinService) MixinService.getService();
		Mixins.registerErrorHandlerClass(MixinErrors.class.getName());
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

		for (ModMixinConfig mod : ModMixinConfig.read()) {
			if (!mod.appliesToClient()) continue;
			IMixinConfigSource source = new IMixinConfigSource() {
				@Override
				public String getId() {
					return mod.modId();
				}

				@Override
				public String getDescription() {
					return mod.modId() + " (" + mod.descriptor() + ")";
				}
			};
			service.addConfig(mod.config());
			Mixins.addConfiguration(mod.config(), source);
			Config config = findConfig(mod.config());
			if (config == null) throw new IllegalStateException("mixin config " + mod.config() + " of " + mod.modId() + " could not be read");
			// Only the mod id is decorated here, whereas Fabric Loader also decorates each config
			// with FabricUtil.KEY_COMPATIBILITY, taken from the loader version the mod depends on.
			config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.modId());
		}

		service.enterDefaultPhase();
		IMixinTransformer transformer = service.createTransformer();
		// Select and prepare every config now (reads each mixin and its targets), so a broken config stops the start.
		int errors = MixinLog.errors();
		try {
			transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinAgent.class.getName());
		} catch (Throwable t) {
			throw new IllegalStateException("the mods' mixin configs failed to prepare", t);
		}
		if (MixinLog.errors() != errors) throw new IllegalStateException("the mods' mixin configs failed to prepare, see the mixin ERROR lines above");

		instrumentation.addTransformer(new Transformer(service, transformer, HostMixinService.class.getClassLoader()));
	}

	/** What failed to apply so far, one line each (empty when every mixin applied). */
	public static List<String> failures() {
		synchronized (FAILURES) {
			return List.copyOf(FAILURES);
		}
	}

	private static void defaultProperty(String key, String value) {
		if (System.getProperty(key) == null) System.setProperty(key, value);
	}

	private static Config findConfig(String name) {
		for (Config config : Mixins.getConfigs()) {
			if (config.getName().equals(name)) return config;
		}
		return null;
	}

	private static final class Transformer implements ClassFileTransformer {
		private final HostMixinService service;
		private final IMixinTransformer transformer;
		private final ClassLoader appLoader;

		Transformer(HostMixinService service, IMixinTransformer transformer, ClassLoader appLoader) {
			this.service = service;
			this.transformer = transformer;
			this.appLoader = appLoader;
		}

		@Override
		public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
			if (internalName == null || redefined != null || loader != this.appLoader || skipped(internalName)) return null;
			String name = internalName.replace('/', '.');
			this.service.classLoaded(name);
			int errors = MixinLog.errors();
			try {
				byte[] out = this.transformer.transformClassBytes(name, name, bytes);
				if (MixinLog.errors() != errors) return fail(name, "Mixin logged errors while transforming it", null);
				return out == bytes ? null : out;
			} catch (Throwable t) {
				return fail(name, t.toString(), t);
			}
		}

		private static boolean skipped(String name) {
			return name.startsWith("java/") || name.startsWith("javax/") || name.startsWith("jdk/") || name.startsWith("sun/")
					|| name.startsWith("com/sun/") || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/asm/")
					|| name.startsWith("standin/mixin/");
		}

		/**
		 * Logs the failure and returns a class file of another name, so that defining the class fails with
		 * NoClassDefFoundError "(wrong name: MIXIN FAILED ...)" where it is first used (an exception thrown from here
		 * would be swallowed by the JVM and the class would load without its mixins).
		 */
		private static byte[] fail(String name, String why, Throwable t) {
			String line = "mixins failed for " + name + ": " + why;
			FAILURES.add(line);
			synchronized (System.err) {
				System.err.println("[mixin/ERROR] " + line + "; the class will not load");
				if (t != null) t.printStackTrace(System.err);
			}
			ClassWriter writer = new ClassWriter(0);
			writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, FAILED_NAME, null, "java/lang/Object", null);
			writer.visitEnd();
			return writer.toByteArray();
		}
	}
}
