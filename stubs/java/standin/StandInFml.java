// Stands in for the host's mod loader (FML); not the real thing.
package standin;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.slf4j.Logger;

/**
 * Loads the mod as FML does: finds its classes under com/example/apexboss (not the mixin package),
 * constructs the @Mod class with its own mod bus, registers each @Mod.EventBusSubscriber class on the
 * bus and side it names, fires the registry events (items, entity types), then
 * EntityAttributeCreationEvent, and on the client EntityRenderersEvent.RegisterRenderers.
 * Idempotent per JVM; a later call for another side only adds that side's part.
 */
public final class StandInFml {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD_ROOT = "com/example/apexboss";
    private static final String MIXIN_PACKAGE = "com.example.apexboss.mixin.";

    private static final Set<Dist> LOADED_SIDES = EnumSet.noneOf(Dist.class);
    private static final Set<Class<?>> REGISTERED = new HashSet<>();
    private static List<Class<?>> modClasses;
    private static String modId;
    private static IEventBus modBus;

    private StandInFml() {}

    public static synchronized void load(Dist dist) {
        if (LOADED_SIDES.contains(dist)) {
            return;
        }
        boolean first = LOADED_SIDES.isEmpty();
        LOADED_SIDES.add(dist);
        if (first) {
            modClasses = findModClasses();
            // FML gives each mod its own event bus; here one bus serves every @Mod class found,
            // and modId keeps the last one constructed, which is the only id that subscriber modid
            // values are checked against.
            modBus = new EventBus();
            constructMods();
        }
        registerSubscribers(dist);
        if (first) {
            // FML fires a RegisterEvent for every registry; this stub fires them only for items
            // and entity types, so a DeferredRegister for any other registry never adds its
            // entries, and no setup events such as FMLCommonSetupEvent follow.
            modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
            modBus.post(new EntityAttributeCreationEvent());
        }
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
    }

    private static void constructMods() {
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
        for (Class<?> type : modClasses) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            modId = mod.value();
            ModList.install(modId);
            try {
                type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + modId + " (" + type.getName() + ")", e.getCause() != null ? e.getCause() : e);
            }
            LOGGER.info("Constructed mod {} ({})", modId, type.getName());
        }
        if (modId == null) {
            throw new IllegalStateException("No @Mod class under " + MOD_ROOT);
        }
    }

    private static void registerSubscribers(Dist dist) {
        for (Class<?> type : modClasses) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || REGISTERED.contains(type)) continue;
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId)) continue;
            if (!List.of(subscriber.value()).contains(dist)) continue;
            REGISTERED.add(type);
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    /**
     * FML reads annotations from scanned bytecode without loading classes; this stub loads each
     * class under the root, without initialising it, to read them, and skips any that fail to load
     * with only a debug log.
     */
    private static List<Class<?>> findModClasses() {
        ClassLoader loader = StandInFml.class.getClassLoader();
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(MOD_ROOT);
            while (roots.hasMoreElements()) {
                collect(roots.nextElement(), names);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + MOD_ROOT, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            if (name.startsWith(MIXIN_PACKAGE) || name.endsWith("package-info") || name.endsWith("module-info")) continue;
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.debug("Skipped {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static void collect(URL root, Set<String> names) throws IOException, URISyntaxException {
        if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String entry = e.nextElement().getName();
                    if (entry.startsWith(MOD_ROOT + "/") && entry.endsWith(".class")) {
                        names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
                    }
                }
            }
        } else if ("file".equals(root.getProtocol())) {
            Path dir = Paths.get(root.toURI());
            Path base = dir;
            for (int i = 0; i < MOD_ROOT.split("/").length; i++) base = base.getParent();
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String relative = base.relativize(file).toString().replace(File.separatorChar, '/');
                    if (relative.endsWith(".class")) {
                        names.add(relative.substring(0, relative.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
    }
}
