// Stands in for ModLauncher's launch plugin interface; it is not the real class.
package cpw.mods.modlauncher.serviceapi;

import java.util.EnumSet;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;

public interface ILaunchPluginService {
    String name();

    EnumSet<Phase> handlesClass(Type classType, boolean isEmpty);

    boolean processClass(Phase phase, ClassNode classNode, Type classType, String reason);

    enum Phase { BEFORE, AFTER }
}
