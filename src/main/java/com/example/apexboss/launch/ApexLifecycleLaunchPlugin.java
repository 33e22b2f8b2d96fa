/*
 * A ModLauncher launch plugin that rewrites four game classes as they load by putting guard code
 * at the start of chosen methods. handlesClass claims Entity, EntityLookup, EntityTickList and
 * EntitySection for the AFTER phase. processClass then dispatches by class name: it patches
 * isAlive, isRemoved, remove and setRemoved on Entity, and the matching remove method of each
 * index class. Each guard pushes arguments and calls a static ApexLifecycleGate method, then
 * either returns a fixed value or falls through to the unchanged original body. alreadyPatched
 * stops a second pass from adding a duplicate guard.
 */
package com.example.apexboss.launch;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;

import java.util.EnumSet;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class ApexLifecycleLaunchPlugin implements ILaunchPluginService {
    /**
     * Dotted names are compared with Type.getClassName(), which uses dots. GATE uses the
     * slash-separated internal form that MethodInsnNode owners require.
     */
    private static final String ENTITY = "net.minecraft.world.entity.Entity";
    private static final String ENTITY_LOOKUP = "net.minecraft.world.level.entity.EntityLookup";
    private static final String ENTITY_TICK_LIST = "net.minecraft.world.level.entity.EntityTickList";
    private static final String ENTITY_SECTION = "net.minecraft.world.level.entity.EntitySection";
    private static final String GATE = "com/example/apexboss/launch/ApexLifecycleGate";
    private static final String ENTITY_DESC = "Lnet/minecraft/world/entity/Entity;";
    /**
     * Descriptors pin the exact overload, so a method with a matching name but a different
     * descriptor is left alone.
     */
    private static final String REMOVAL_DESC = "(Lnet/minecraft/world/entity/Entity$RemovalReason;)V";
    private static final String LOOKUP_REMOVE_DESC = "(Lnet/minecraft/world/level/entity/EntityAccess;)V";
    private static final String TICK_LIST_REMOVE_DESC = "(Lnet/minecraft/world/entity/Entity;)V";
    private static final String SECTION_REMOVE_DESC = "(Lnet/minecraft/world/level/entity/EntityAccess;)Z";

    @Override
    public String name() { return "apex_lifecycle_gate"; }

    @Override
    public EnumSet<Phase> handlesClass(Type classType, boolean isEmpty) {
        String name = classType.getClassName();
        // Classes reported as empty are never claimed, even if their name matches.
        return !isEmpty && (ENTITY.equals(name) || ENTITY_LOOKUP.equals(name)
            || ENTITY_TICK_LIST.equals(name) || ENTITY_SECTION.equals(name))
            ? EnumSet.of(Phase.AFTER)
            : EnumSet.noneOf(Phase.class);
    }

    @Override
    public boolean processClass(Phase phase, ClassNode node, Type classType, String reason) {
        // Each index class returns after its first matching method. Any claimed class that reaches
        // the loop below is Entity.
        if (ENTITY_LOOKUP.equals(classType.getClassName())) return protectLookup(node);
        if (ENTITY_TICK_LIST.equals(classType.getClassName())) return protectTickList(node);
        if (ENTITY_SECTION.equals(classType.getClassName())) return protectSection(node);
        boolean changed = false;
        // The loop scans every method because up to four Entity methods can match. changed is set
        // whenever a method matches, even when alreadyPatched made the guard a no-op.
        for (MethodNode method : node.methods) {
            if (method.desc.equals("()Z") && named(method, "isAlive", "m_6084_")) {
                // The protected value for isAlive is true, so an anchored entity reports alive.
                // isRemoved gets forcePresent with false, so an anchored entity never reports
                // removed.
                prependAliveGuard(method, "forceAlive", true);
                changed = true;
            } else if (method.desc.equals("()Z") && named(method, "isRemoved", "m_213877_")) {
                prependAliveGuard(method, "forcePresent", false);
                changed = true;
            } else if (method.desc.equals(REMOVAL_DESC)
                    && (named(method, "remove", "m_142687_") || named(method, "setRemoved", "m_142467_"))) {
                prependRemovalGuard(method);
                changed = true;
            }
        }
        return changed;
    }

    private static boolean protectLookup(ClassNode node) {
        for (MethodNode method : node.methods)
            if (method.desc.equals(LOOKUP_REMOVE_DESC) && named(method, "remove", "m_156822_")) {
                // false because this remove returns void, so the guard exits with a plain RETURN.
                prependIndexRemovalGuard(method, false);
                return true;
            }
        return false;
    }

    private static boolean protectTickList(ClassNode node) {
        for (MethodNode method : node.methods)
            if (method.desc.equals(TICK_LIST_REMOVE_DESC) && named(method, "remove", "m_156912_")) {
                prependIndexRemovalGuard(method, false);
                return true;
            }
        return false;
    }

    private static boolean protectSection(ClassNode node) {
        for (MethodNode method : node.methods)
            if (method.desc.equals(SECTION_REMOVE_DESC) && named(method, "remove", "m_188355_")) {
                // EntitySection.remove returns a boolean, so a blocked call returns false as
                // though nothing had been removed.
                prependIndexRemovalGuard(method, true);
                return true;
            }
        return false;
    }

    /**
     * Accepts either the readable name or the paired runtime name, so the same plugin matches
     * whichever naming the running game uses.
     */
    private static boolean named(MethodNode method, String readable, String runtime) {
        return method.name.equals(readable) || method.name.equals(runtime);
    }

    /**
     * The prefix loads this, calls the gate, and jumps to the label when the result is 0. The
     * label sits before the old first instruction. Otherwise it returns protectedValue. Example:
     * an anchored entity's isRemoved runs ALOAD 0, then forcePresent returns 1, IFEQ is not taken,
     * and ICONST_0 with IRETURN yields false.
     */
    private static void prependAliveGuard(MethodNode method, String gateMethod, boolean protectedValue) {
        if (alreadyPatched(method, gateMethod)) return;
        LabelNode continueOriginal = new LabelNode();
        InsnList prefix = new InsnList();
        prefix.add(new VarInsnNode(Opcodes.ALOAD, 0));
        prefix.add(new MethodInsnNode(Opcodes.INVOKESTATIC, GATE, gateMethod,
            "(" + ENTITY_DESC + ")Z", false));
        prefix.add(new JumpInsnNode(Opcodes.IFEQ, continueOriginal));
        prefix.add(new InsnNode(protectedValue ? Opcodes.ICONST_1 : Opcodes.ICONST_0));
        prefix.add(new InsnNode(Opcodes.IRETURN));
        prefix.add(continueOriginal);
        // insert with a single list argument places the prefix at the very start, so the guard
        // runs before any original instruction.
        method.instructions.insert(prefix);
    }

    private static void prependRemovalGuard(MethodNode method) {
        if (alreadyPatched(method, "blockRemoval")) return;
        LabelNode continueOriginal = new LabelNode();
        InsnList prefix = new InsnList();
        // Slot 0 is this and slot 1 is the RemovalReason argument, matching blockRemoval's
        // (Entity, RemovalReason) descriptor.
        prefix.add(new VarInsnNode(Opcodes.ALOAD, 0));
        prefix.add(new VarInsnNode(Opcodes.ALOAD, 1));
        prefix.add(new MethodInsnNode(Opcodes.INVOKESTATIC, GATE, "blockRemoval",
            "(" + ENTITY_DESC + "Lnet/minecraft/world/entity/Entity$RemovalReason;)Z", false));
        prefix.add(new JumpInsnNode(Opcodes.IFEQ, continueOriginal));
        // Both target methods return void, so a blocked call simply returns and skips the whole
        // removal.
        prefix.add(new InsnNode(Opcodes.RETURN));
        prefix.add(continueOriginal);
        method.instructions.insert(prefix);
    }

    private static void prependIndexRemovalGuard(MethodNode method, boolean returnsBoolean) {
        if (alreadyPatched(method, "blockIndexRemoval")) return;
        LabelNode continueOriginal = new LabelNode();
        InsnList prefix = new InsnList();
        // Only slot 1, the object being removed, is passed. Slot 0 here is the index instance
        // itself, not the entity.
        prefix.add(new VarInsnNode(Opcodes.ALOAD, 1));
        prefix.add(new MethodInsnNode(Opcodes.INVOKESTATIC, GATE, "blockIndexRemoval",
            "(Ljava/lang/Object;)Z", false));
        prefix.add(new JumpInsnNode(Opcodes.IFEQ, continueOriginal));
        if (returnsBoolean) {
            prefix.add(new InsnNode(Opcodes.ICONST_0));
            prefix.add(new InsnNode(Opcodes.IRETURN));
        } else {
            prefix.add(new InsnNode(Opcodes.RETURN));
        }
        prefix.add(continueOriginal);
        method.instructions.insert(prefix);
    }

    /**
     * A method counts as patched when it already contains any call to the same gate method on
     * GATE.
     */
    private static boolean alreadyPatched(MethodNode method, String gateMethod) {
        for (AbstractInsnNode instruction : method.instructions)
            if (instruction instanceof MethodInsnNode call
                    && call.owner.equals(GATE) && call.name.equals(gateMethod)) return true;
        return false;
    }
}
