// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.sounds;

/** Sounds the project plays; the stand-in plays none. */
public final class SoundEvents {
    public static final SoundEvent f_12317_ = new SoundEvent();
    public static final SoundEvent f_12376_ = new SoundEvent();
    public static final SoundEvent f_12563_ = new SoundEvent();
    public static final SoundEvent f_215771_ = new SoundEvent();

    private SoundEvents() {}
}
