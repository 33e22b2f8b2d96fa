// Stand-in for the host (Minecraft 1.20.1 client); not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name);
        this.format = format;
        this.mode = mode;
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public static RenderType m_110473_(ResourceLocation texture) {
        return m_173215_("entity_translucent[" + texture + "]", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                256, true, true, CompositeState.m_110628_().m_110685_(f_110139_).m_110691_(true));
    }

    protected static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                          boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // State, shards and buffer flags are all dropped and setup and clear do nothing here; the
        // game's create returns a type whose setup applies its composite state.
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {}, () -> {}) {};
    }

    public static final class CompositeState {
        private CompositeState() {}

        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }

        public static final class CompositeStateBuilder {
            public CompositeStateBuilder m_173292_(ShaderStateShard shard) { return this; }

            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) { return this; }

            public CompositeStateBuilder m_110661_(CullStateShard shard) { return this; }

            public CompositeState m_110691_(boolean outline) { return new CompositeState(); }
        }
    }
}
