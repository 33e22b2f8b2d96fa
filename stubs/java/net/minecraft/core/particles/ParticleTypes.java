// Stands in for the host (Minecraft 1.20.1); not the real class.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123745_ = new SimpleParticleType();
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();

    private ParticleTypes() {}
}
