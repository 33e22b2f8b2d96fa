// Stands in for The Trial Monolith's entity helper; not the real mod's class.
package io.github.kosianodangoo.trialmonolith.common.helper;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

/** Protection flags the mod keeps per entity. */
public class EntityHelper {
    private static final Map<Entity, Boolean> SOUL_PROTECTED = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Entity, Boolean> BYPASS_PROTECTION = Collections.synchronizedMap(new WeakHashMap<>());

    public static void setSoulProtected(Entity entity, boolean value) { SOUL_PROTECTED.put(entity, value); }

    public static boolean isSoulProtected(Entity entity) { return SOUL_PROTECTED.getOrDefault(entity, false); }

    public static void setBypassProtection(Entity entity, boolean value) { BYPASS_PROTECTION.put(entity, value); }

    public static boolean isBypassProtection(Entity entity) { return BYPASS_PROTECTION.getOrDefault(entity, false); }
}
