/*
 * Draws the area-wipe visual as a flat textured disc whose radius the entity interpolates for the
 * partial tick; the disc is lifted slightly above the entity origin and lit at full brightness.
 */
package com.example.apexboss.client;

import com.example.apexboss.entity.AreaWipeVisualEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class AreaWipeVisualRenderer extends EntityRenderer<AreaWipeVisualEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apexboss", "textures/entity/attacks/area_wipe_black.png");
    /**
     * Alpha out of 255 written to every vertex of the disc.
     */
    private static final int OPACITY = 250;

    public AreaWipeVisualRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public void m_7392_(AreaWipeVisualEntity entity, float yaw, float partialTicks,
                                 PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float radius = entity.radius(partialTicks);
        // Radii at or below 0.05 draw nothing and skip the pose push entirely.
        if (radius <= 0.05F) return;
        pose.m_85836_();
        // The 0.025 lift keeps the disc off the surface it lies on, so the two do not z-fight.
        pose.m_85837_(0.0D, 0.025D, 0.0D);
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        // 15728880: full-bright packed light
        AttackRenderUtil.disc(vertices, pose, radius, OPACITY, 15728880);
        // This pop matches the push above and restores the pose for later rendering.
        pose.m_85849_();
    }

    @Override public ResourceLocation m_5478_(AreaWipeVisualEntity entity) { return TEXTURE; }
}
