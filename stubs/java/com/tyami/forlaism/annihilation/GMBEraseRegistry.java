// Stands in for Forlaism's erase registry; not the real mod's class.
package com.tyami.forlaism.annihilation;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GMBEraseRegistry {
    public static final Set<UUID> CLIENT_CACHE = ConcurrentHashMap.newKeySet();
}
