// Stands in for the launcher blackboard that ModLauncher/FML's runtime gives Mixin; it is not the real thing.
package standin.boot;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/** Mixin's global properties: one static map for the JVM. */
public final class StandInGlobalProperties implements IGlobalPropertyService {
    private static final Map<String, Object> PROPERTIES = new HashMap<>();

    private record Key(String name) implements IPropertyKey {}

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key) {
        synchronized (PROPERTIES) { return (T) PROPERTIES.get(((Key) key).name()); }
    }

    @Override public void setProperty(IPropertyKey key, Object value) {
        synchronized (PROPERTIES) { PROPERTIES.put(((Key) key).name(), value); }
    }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T defaultValue) {
        synchronized (PROPERTIES) { return (T) PROPERTIES.getOrDefault(((Key) key).name(), defaultValue); }
    }

    @Override public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object value = getProperty(key);
        return value != null ? value.toString() : defaultValue;
    }
}
