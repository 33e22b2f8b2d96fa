// Stands in for Forlaism's Rinne recovery blocker; not the real mod's class.
package com.tyami.forlaism.damage;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Entities whose recovery is pending. */
public class RinneRecoveryBlocker {
    public static final Set<UUID> RECOVERING = ConcurrentHashMap.newKeySet();

    public static void clearRecovery(UUID id) { RECOVERING.remove(id); }
}
