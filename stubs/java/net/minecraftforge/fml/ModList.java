// Stands in for the host (Forge 47); not the real class.
package net.minecraftforge.fml;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Which mods are loaded. Runs and tests install the other mods they play with. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    static {
        Collections.addAll(LOADED, "minecraft", "forge");
    }

    private ModList() {}

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return LOADED.contains(modId); }

    public static void install(String... modIds) { Collections.addAll(LOADED, modIds); }

    public static void uninstall(String... modIds) {
        for (String id : modIds) LOADED.remove(id);
    }
}
