// Stand-in for the host (Minecraft 1.20.1 client); not the real class. Shards only carry a name.
package net.minecraft.client.renderer;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173104_ = new ShaderStateShard("position_color_shader");
    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency");
    protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");

    protected final String f_110133_;

    /**
     * Minecraft shards also take setup and clear actions that change render state; these shards
     * change none.
     */
    protected RenderStateShard(String name) { this.f_110133_ = name; }

    @Override public String toString() { return f_110133_; }

    protected static class ShaderStateShard extends RenderStateShard {
        ShaderStateShard(String name) { super(name); }
    }

    protected static class TransparencyStateShard extends RenderStateShard {
        TransparencyStateShard(String name) { super(name); }
    }

    protected static class CullStateShard extends RenderStateShard {
        CullStateShard(String name) { super(name); }
    }
}
