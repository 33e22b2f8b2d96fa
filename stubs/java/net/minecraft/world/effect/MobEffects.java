// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19619_ = new MobEffect("glowing");

    private MobEffects() {}
}
