// Stands in for ModLauncher/FML's runtime (the transforming class loader with its launch plugins and
// Mixin); it is not the real thing.
package standin.boot;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import cpw.mods.modlauncher.serviceapi.ILaunchPluginService.Phase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.ServiceLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * The JVM system class loader (-Djava.system.class.loader=standin.boot.StandInClassLoader). Game,
 * stand-in, project and test classes are defined here, child-first, after the launch plugins and
 * the Mixin transformer have run on their bytes; every other class comes from the parent.
 */
public final class StandInClassLoader extends ClassLoader {
    private static final String[] CHILD_FIRST = {
        "net.minecraft.", "net.minecraftforge.", "com.mojang.", "com.example.apexboss.",
        "mods.flammpfeil.", "flashfur.", "net.mcreator.", "com.test.nosugar.",
        "io.github.kosianodangoo.", "com.tyami.", "standin."
    };
    private static final String[] PARENT = {
        "standin.boot.", "com.example.apexboss.launch.ApexLifecycleLaunchPlugin"
    };

    static volatile StandInClassLoader instance;

    private final List<ILaunchPluginService> plugins = new ArrayList<>();
    private IMixinTransformer mixin;
    private boolean booting;

    public StandInClassLoader(ClassLoader parent) {
        super("standin", parent);
        instance = this;
    }

    static boolean isChildFirst(String name) {
        for (String prefix : PARENT) if (name.startsWith(prefix)) return false;
        for (String prefix : CHILD_FIRST) if (name.startsWith(prefix)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isChildFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (!isChildFirst(name)) throw new ClassNotFoundException(name);
        if (mixin == null && !booting) boot();
        byte[] bytes = pluginBytes(name, "classloading");
        if (mixin != null) bytes = mixin.transformClassBytes(name, name, bytes);
        else System.err.println("[standin] " + name + " was loaded while Mixin booted: no mixin applies to it");
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null)
            definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
        return defineClass(name, bytes, 0, bytes.length);
    }

    /** The class file as it is on the classpath, or null. */
    byte[] originalBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** The class file after every launch plugin's BEFORE, then AFTER, phase. */
    byte[] pluginBytes(String name, String reason) throws ClassNotFoundException {
        byte[] bytes = originalBytes(name);
        if (bytes == null) throw new ClassNotFoundException(name);
        if (!isChildFirst(name)) return bytes;
        Type type = Type.getObjectType(name.replace('.', '/'));
        ClassNode node = null;
        boolean changed = false;
        // ModLauncher runs its transformation services' transformers, such as Forge's coremods,
        // between the BEFORE and AFTER plugin phases; here only launch plugins run.
        for (Phase phase : Phase.values()) {
            for (ILaunchPluginService plugin : plugins) {
                if (!plugin.handlesClass(type, false).contains(phase)) continue;
                if (node == null) {
                    node = new ClassNode();
                    new ClassReader(bytes).accept(node, 0);
                }
                changed |= plugin.processClass(phase, node, type, reason);
            }
        }
        if (!changed) return bytes;
        ClassWriter writer = new FrameWriter();
        node.accept(writer);
        return writer.toByteArray();
    }

    private void boot() {
        booting = true;
        try {
            bootMixin();
        } finally {
            booting = false;
        }
    }

    private void bootMixin() {
        plugins.clear();
        // The plugins come from the parent, as ModLauncher finds them; Mixin's own ModLauncher
        // plugin (listed inside sponge-mixin) needs the real launcher and is skipped.
        for (ServiceLoader.Provider<ILaunchPluginService> provider
                : ServiceLoader.load(ILaunchPluginService.class, getParent()).stream().toList()) {
            if (!provider.type().getName().startsWith("org.spongepowered.")) plugins.add(provider.get());
        }
        Properties settings = new Properties();
        try (InputStream in = getParent().getResourceAsStream("standin.properties")) {
            if (in != null) settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("standin.properties", e);
        }
        MixinBootstrap.init();
        // Forge takes Mixin configs from each mod jar's MixinConfigs manifest attribute; here they
        // come from the MixinConfigs property of standin.properties.
        for (String config : settings.getProperty("MixinConfigs", "").split(","))
            if (!config.isBlank()) Mixins.addConfiguration(config.trim());
        try {
            // Under ModLauncher, Mixin steps through its PREINIT and INIT phases as the launch
            // goes on; here it is set straight to DEFAULT by reflection before the first class of
            // this loader is transformed.
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin phase DEFAULT", e);
        }
        // Mixin normally learns the side from the launcher; here it is the standin.side system
        // property, else MixinSide in standin.properties, else SERVER.
        String side = System.getProperty("standin.side", settings.getProperty("MixinSide", "SERVER"));
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(side));
        mixin = ((StandInMixinService) MixinService.getService()).createTransformer();
    }

    /** Computes frames reading superclass names from class files, so no class is loaded. */
    private final class FrameWriter extends ClassWriter {
        FrameWriter() {
            super(ClassWriter.COMPUTE_FRAMES);
        }

        @Override
        protected String getCommonSuperClass(String a, String b) {
            List<String> supersOfA = new ArrayList<>();
            for (String s = a; s != null; s = superName(s)) supersOfA.add(s);
            for (String s = b; s != null; s = superName(s)) if (supersOfA.contains(s)) return s;
            return "java/lang/Object";
        }

        private String superName(String internalName) {
            byte[] bytes = originalBytes(internalName);
            return bytes == null ? null : new ClassReader(bytes).getSuperName();
        }
    }
}
