// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public interface RegistryAccess {
    <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key);

    /**
     * The server's registries as the stand-in has them: only damage types, the vanilla ones and those
     * whose data/&lt;ns&gt;/damage_type/&lt;path&gt;.json is on the class path.
     */
    static RegistryAccess standIn() {
        DamageTypeRegistry damageTypes = new DamageTypeRegistry();
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
                // Only damage types exist here; any other key throws, unlike the game's full
                // access.
                if ((Object) key == Registries.f_268580_) {
                    return (Registry<E>) damageTypes;
                }
                throw new IllegalStateException("Missing registry: " + key);
            }
        };
    }

    final class DamageTypeRegistry implements Registry<DamageType> {
        private final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> holders = new ConcurrentHashMap<>();

        @Override
        public Holder.Reference<DamageType> m_246971_(ResourceKey<DamageType> key) {
            // Entries load on first lookup and are cached per key; the game's registry is filled
            // at startup.
            Holder.Reference<DamageType> holder = holders.get(key);
            if (holder == null) {
                holder = new Holder.Reference<>(key, load(key));
                Holder.Reference<DamageType> prior = holders.putIfAbsent(key, holder);
                if (prior != null) holder = prior;
            }
            return holder;
        }

        private static DamageType load(ResourceKey<DamageType> key) {
            if (DamageTypes.isVanilla(key)) {
                // Vanilla types take their path as message id; the game's often differ, as inFire
                // for in_fire.
                return new DamageType(key.m_135782_().m_135815_());
            }
            String path = "data/" + key.m_135782_().m_135827_() + "/damage_type/" + key.m_135782_().m_135815_() + ".json";
            ClassLoader loader = DamageTypeRegistry.class.getClassLoader();
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) {
                    throw new IllegalStateException("Missing key in " + Registries.f_268580_ + ": " + key);
                }
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    return new DamageType(json.get("message_id").getAsString());
                }
            } catch (IOException | RuntimeException e) {
                if (e instanceof IllegalStateException ise) throw ise;
                throw new IllegalStateException("Unreadable " + path, e);
            }
        }
    }
}
