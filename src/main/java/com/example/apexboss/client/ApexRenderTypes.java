/*
 * Declares one shared RenderType, reused by the cube and sphere helpers, that takes vertices
 * carrying only position and colour and draws them as triangles.
 */
package com.example.apexboss.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

/**
 * Position and colour only, drawn as triangles, for CubeRenderUtil and SphereRenderUtil.
 */
final class ApexRenderTypes extends RenderType {
    /**
     * Built through RenderType's protected factory, which is why the class extends RenderType. The
     * name, format and mode here are exactly what ClientRenderTest's BLACK string expects.
     */
    static final RenderType POSITION_COLOR_TRIANGLES = m_173215_("apexboss_position_color_triangles",
            DefaultVertexFormat.f_85815_, VertexFormat.Mode.TRIANGLES, 256, false, false,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173104_)
                    .m_110685_(f_110134_)
                    .m_110661_(f_110110_)
                    .m_110691_(false));

    /**
     * Only passes its arguments to the superclass; nothing in this class constructs an instance.
     */
    private ApexRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }
}
