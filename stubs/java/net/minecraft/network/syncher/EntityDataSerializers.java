// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {
        @Override public String toString() { return "INT"; }
    };
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() {
        @Override public String toString() { return "FLOAT"; }
    };

    private EntityDataSerializers() {}
}
