/* Part of the stand-in host: the global property store the Mixin library keeps its shared state in. */
package standin.mixin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Found by Mixin through META-INF/services/org.spongepowered.asm.service.IGlobalPropertyService. */
public final class HostPropertyService implements IGlobalPropertyService {
	private record Key(String name) implements IPropertyKey {}

	private final Map<String, Object> values = new ConcurrentHashMap<>();

	@Override
	public IPropertyKey resolveKey(String name) {
		return new Key(name);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key) {
		return (T) this.values.get(((Key) key).name());
	}

	@Override
	public void setProperty(IPropertyKey key, Object value) {
		if (value == null) this.values.remove(((Key) key).name());
		else this.values.put(((Key) key).name(), value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getProperty(IPropertyKey key, T defaultValue) {
		return (T) this.values.getOrDefault(((Key) key).name(), defaultValue);
	}

	@Override
	public String getPropertyString(IPropertyKey key, String defaultValue) {
		Object value = this.values.get(((Key) key).name());
		return value != null ? value.toString() : defaultValue;
	}
}
