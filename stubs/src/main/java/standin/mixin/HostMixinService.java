/* Part of the stand-in host: the Mixin service of the launcher (what Fabric Loader's class loader provides to Mixin). */
package standin.mixin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

/**
 * Mixin reads classes through this service as they are on the class path (untransformed), loads classes with the
 * application class loader, and learns from the agent's class file transformer which classes have been loaded.
 * Found by Mixin through META-INF/services/org.spongepowered.asm.service.IMixinService.
 */
public final class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IClassTracker {
	private final ClassLoader loader = HostMixinService.class.getClassLoader();
	private final Set<String> loaded = ConcurrentHashMap.newKeySet();
	private final Set<String> configs = ConcurrentHashMap.newKeySet();
	private IMixinTransformerFactory transformerFactory;
	private IConsumer<Phase> phaseConsumer;

	@Override
	public String getName() {
		return "Stand-in host";
	}

	@Override
	public boolean isValid() {
		return true;
	}

	/** The mods' configs ask for Java 17, which the game runs on. */
	@Override
	public org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() {
		return org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel.JAVA_17;
	}

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) this.transformerFactory = factory;
		super.offer(internal);
	}

	/** Mixin hands over the means to change its phase when it is initialised. */
	@Override
	public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
		super.wire(phase, phaseConsumer);
		this.phaseConsumer = phaseConsumer;
	}

	@Override
	public void unwire() {
		super.unwire();
		this.phaseConsumer = null;
	}

	/** Moves Mixin from its initial phase (PREINIT) through INIT to DEFAULT, where the mod configs apply. */
	void enterDefaultPhase() {
		if (this.phaseConsumer == null) throw new IllegalStateException("Mixin was not initialised with this service");
		IConsumer<Phase> consumer = this.phaseConsumer;
		consumer.accept(Phase.INIT);
		consumer.accept(Phase.DEFAULT);
	}

	IMixinTransformer createTransformer() {
		if (this.transformerFactory == null) throw new IllegalStateException("Mixin offered no transformer factory");
		return this.transformerFactory.createTransformer();
	}

	/** Told by the agent each time the application class loader defines a class. */
	void classLoaded(String name) {
		this.loaded.add(name);
	}

	@Override
	protected ILogger createLogger(String name) {
		return new MixinLog(name);
	}

	@Override
	public IClassProvider getClassProvider() {
		return this;
	}

	@Override
	public IClassBytecodeProvider getBytecodeProvider() {
		return this;
	}

	@Override
	public ITransformerProvider getTransformerProvider() {
		return null;
	}

	@Override
	public IClassTracker getClassTracker() {
		return this;
	}

	@Override
	public IMixinAuditTrail getAuditTrail() {
		return null;
	}

	@Override
	public Collection<String> getPlatformAgents() {
		return List.of();
	}

	@Override
	public IContainerHandle getPrimaryContainer() {
		return new ContainerHandleVirtual(this.getName());
	}

	/** A mod's mixin config, which Mixin will read through {@link #getResourceAsStream}. */
	void addConfig(String name) {
		this.configs.add(name);
	}

	/**
	 * Resources as the class path has them, except a mod's mixin config without "injectors": {"defaultRequire": ...},
	 * which gets defaultRequire 1: every injector must find its target unless it says require = 0.
	 */
	@Override
	public InputStream getResourceAsStream(String name) {
		InputStream in = this.loader.getResourceAsStream(name);
		if (in == null || !this.configs.contains(name)) return in;
		try (in) {
			JsonObject config = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			if (!config.has("injectors")) config.add("injectors", new JsonObject());
			JsonObject injectors = config.getAsJsonObject("injectors");
			if (!injectors.has("defaultRequire")) injectors.addProperty("defaultRequire", 1);
			return new ByteArrayInputStream(config.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("cannot read mixin config " + name, e);
		}
	}

	// IClassProvider

	@Override
	@Deprecated
	public URL[] getClassPath() {
		List<URL> urls = new ArrayList<>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			try {
				urls.add(new File(entry).toURI().toURL());
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}
		return urls.toArray(new URL[0]);
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		return Class.forName(name, true, this.loader);
	}

	@Override
	public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, this.loader);
	}

	@Override
	public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
		return Class.forName(name, initialize, HostMixinService.class.getClassLoader());
	}

	// IClassBytecodeProvider: the class as it is on the class path, before any transformation.

	@Override
	public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
		return this.getClassNode(name, true, ClassReader.EXPAND_FRAMES);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
		return this.getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
	}

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		// runTransformers is ignored, so the node is always the class file exactly as the class
		// path has it, whereas Fabric Loader hands Mixin the class after its own pre-mixin
		// transformations such as access wideners.
		String path = name.replace('.', '/') + ".class";
		byte[] bytes;
		try (InputStream in = this.loader.getResourceAsStream(path)) {
			if (in == null) throw new ClassNotFoundException(name);
			bytes = in.readAllBytes();
		}
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, readerFlags);
		return node;
	}

	// IClassTracker

	/** Nothing to do: Mixin's transformer itself refuses to define a mixin class (IllegalClassLoadError). */
	@Override
	public void registerInvalidClass(String name) {}

	@Override
	public boolean isClassLoaded(String name) {
		return this.loaded.contains(name.replace('/', '.'));
	}

	@Override
	public String getClassRestrictions(String name) {
		return "";
	}
}
