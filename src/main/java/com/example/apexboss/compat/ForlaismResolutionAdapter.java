/*
 * Clears every cached record that the forlaism mod keeps about one target, keyed by the target's
 * UUID. prepare runs three independent clean-ups and ORs their results, returning true if any of
 * them reports a change. Each helper catches its own reflective and linkage failures, so a missing
 * class in one does not stop the others. The erase-record step needs a server and is skipped when
 * m_20194_ returns null.
 */
package com.example.apexboss.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.ModList;

/**
 * Optional reflective adapter for Forlaism's boss lifecycle caches.
 */
public final class ForlaismResolutionAdapter {
    private static final String MOD_ID = "forlaism";
    private static final String RINNE_BLOCKER = "com.tyami.forlaism.damage.RinneRecoveryBlocker";
    private static final String HALO_STATE = "com.tyami.forlaism.annihilation.TrialHaloState";
    private static final String ERASE_DATA = "com.tyami.forlaism.annihilation.GMBEraseData";
    private static final String ERASE_REGISTRY = "com.tyami.forlaism.annihilation.GMBEraseRegistry";

    private ForlaismResolutionAdapter() {
    }

    public static boolean prepare(LivingEntity target) {
        if (!ModList.get().isLoaded(MOD_ID) || target == null) {
            return false;
        }

        boolean changed = false;
        UUID id = target.m_20148_();
        ClassLoader loader = target.getClass().getClassLoader();

        // The non-short-circuit |= makes every step run even after an earlier one has already
        // returned true.
        changed |= invokeClearRecovery(loader, id);
        changed |= clearHaloTargetState(loader, target, id);

        MinecraftServer server = target.m_20194_();
        if (server != null) {
            changed |= clearEraseRecord(loader, server, id);
        }
        return changed;
    }

    private static boolean invokeClearRecovery(ClassLoader loader, UUID id) {
        try {
            Class<?> blocker = Class.forName(RINNE_BLOCKER, false, loader);
            // The static method is invoked with a null receiver; true only means the call returned
            // without throwing, not that anything was stored for this UUID.
            blocker.getMethod("clearRecovery", UUID.class).invoke(null, id);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private static boolean clearHaloTargetState(ClassLoader loader, Entity entity, UUID id) {
        try {
            Class<?> state = Class.forName(HALO_STATE, false, loader);
            boolean changed = false;
            state.getMethod("clear", Entity.class).invoke(null, entity);
            // The result counts as changed as soon as clear returns, whether or not the two
            // collections below held the UUID.
            changed = true;
            // If either field is absent, the helper's exception reaches the catch below, so the
            // method returns false even though clear has already run.
            changed |= removeFromStaticCollection(state, "TARGET_UUIDS", id);
            changed |= removeFromStaticCollection(state, "CLIENT_TARGETS", id);
            return changed;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    private static boolean clearEraseRecord(ClassLoader loader, MinecraftServer server, UUID id) {
        try {
            Class<?> data = Class.forName(ERASE_DATA, false, loader);
            Object erase = data.getMethod("get", MinecraftServer.class).invoke(null, server);
            if (erase == null) {
                return false;
            }

            // The field is declared and made accessible because getField would miss a non-public
            // member.
            Field field = data.getDeclaredField("erased");
            field.setAccessible(true);
            Object erased = field.get(erase);
            // A value that is null or not a Collection counts as unchanged, as does a UUID that
            // was not present.
            boolean changed = erased instanceof Collection<?> collection && collection.remove(id);
            if (changed) {
                // setDirty is only called when the persisted set actually lost the UUID.
                data.getMethod("setDirty").invoke(erase);
            }

            // The client cache is cleared even when erased did not change; a failure here returns
            // false although erased may already have been edited and marked.
            Class<?> registry = Class.forName(ERASE_REGISTRY, false, loader);
            changed |= removeFromStaticCollection(registry, "CLIENT_CACHE", id);
            return changed;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Removes id from a static Collection field. Non-static fields return false without being
     * read, and a missing field throws up to the caller.
     */
    private static boolean removeFromStaticCollection(Class<?> type, String name, UUID id)
            throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        if (!Modifier.isStatic(field.getModifiers())) {
            return false;
        }
        field.setAccessible(true);
        Object value = field.get(null);
        return value instanceof Collection<?> collection && collection.remove(id);
    }
}
