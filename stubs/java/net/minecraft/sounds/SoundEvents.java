// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Sounds the project plays; the stand-in plays none, so they are told apart by field name only. */
public final class SoundEvents {
    public static final SoundEvent f_12317_ = sound("f_12317_");
    public static final SoundEvent f_12376_ = sound("f_12376_");
    public static final SoundEvent f_12563_ = sound("f_12563_");
    public static final SoundEvent f_215771_ = sound("f_215771_");

    private SoundEvents() {}

    private static SoundEvent sound(String name) { return new SoundEvent(new ResourceLocation("standin", name)); }
}
