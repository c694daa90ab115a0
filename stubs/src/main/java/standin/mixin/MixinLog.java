/* Part of the stand-in host: Mixin's logger (the library logs through the service), printing to System.err. */
package standin.mixin;

import java.util.concurrent.atomic.AtomicInteger;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

/**
 * Warnings and errors are always printed; info, debug and trace only with -Dmixin.debug.verbose=true (or
 * -Dmixin.debug=true, which also turns on all of Mixin's own debug checks). Every error is counted, so the
 * agent can tell that a transformation or the config preparation went wrong even where Mixin only logs it.
 */
final class MixinLog extends LoggerAdapterAbstract {
	private static final AtomicInteger ERRORS = new AtomicInteger();
	private static final boolean VERBOSE = Boolean.getBoolean("mixin.debug") || Boolean.getBoolean("mixin.debug.verbose");

	MixinLog(String name) {
		super(name);
	}

	/** How many errors Mixin has logged so far. */
	static int errors() {
		return ERRORS.get();
	}

	@Override
	public String getType() {
		return "stand-in console";
	}

	@Override
	public void catching(Level level, Throwable t) {
		this.log(level, "Catching " + t, t);
	}

	@Override
	public void log(Level level, String message, Object... params) {
		FormattedMessage m = new FormattedMessage(message, params);
		this.print(level, m.getMessage(), m.hasThrowable() ? m.getThrowable() : null);
	}

	@Override
	public void log(Level level, String message, Throwable t) {
		this.print(level, message, t);
	}

	@Override
	public <T extends Throwable> T throwing(T t) {
		this.print(Level.DEBUG, "Throwing " + t, t);
		return t;
	}

	private void print(Level level, String message, Throwable t) {
		boolean error = level == Level.ERROR || level == Level.FATAL;
		if (error) ERRORS.incrementAndGet();
		// A fixed threshold: below WARN nothing prints unless VERBOSE is set, and no other logging
		// configuration changes that.
		if (!error && level != Level.WARN && !VERBOSE) return;
		synchronized (System.err) {
			System.err.println("[" + this.getId() + "/" + level + "] " + message);
			if (t != null) t.printStackTrace(System.err);
		}
	}
}
