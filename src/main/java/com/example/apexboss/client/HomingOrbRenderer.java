/*
 * Draws each homing orb as a textured cube 0.3 blocks wide through AttackRenderUtil.cube, shifted
 * up so that it stands on the entity position. The pose is pushed before the draw and popped after
 * it, so the shift does not carry over into later rendering.
 */
package com.example.apexboss.client;

import com.example.apexboss.entity.HomingOrbEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders the orb as a small full-bright textured cube. */
public final class HomingOrbRenderer extends EntityRenderer<HomingOrbEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apexboss", "textures/entity/attacks/homing_orb_black.png");
    /**
     * Half the cube's edge: before the lift, the cube spans -0.15 to 0.15 on each axis.
     */
    private static final float HALF_SIZE = 0.15F;
    /**
     * Alpha out of 255 written to every vertex, so 250 leaves a slight translucency.
     */
    private static final int OPACITY = 250;

    public HomingOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.5F;
    }

    @Override public void m_7392_(HomingOrbEntity entity, float yaw, float partialTicks,
                                 PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        // Lifted by HALF_SIZE, so the cube's bottom face rests at the entity origin.
        pose.m_85837_(0.0D, HALF_SIZE, 0.0D);
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        // 15728880: full-bright packed light
        AttackRenderUtil.cube(vertices, pose, HALF_SIZE, OPACITY, 15728880);
        pose.m_85849_();
    }

    @Override public ResourceLocation m_5478_(HomingOrbEntity entity) { return TEXTURE; }
}
