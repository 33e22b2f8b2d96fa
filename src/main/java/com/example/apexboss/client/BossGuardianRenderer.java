/*
 * Draws each guardian as a black sphere centred in its box. The pose is pushed and raised by the
 * radius so the sphere rests on the entity's base. SphereRenderUtil then fills the shared
 * position-colour triangle buffer, and the pose is popped so later renderers see it unchanged.
 */
package com.example.apexboss.client;

import com.example.apexboss.entity.BossGuardianEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders a guardian as an opaque black sphere filling its bounding box. */
public final class BossGuardianRenderer extends EntityRenderer<BossGuardianEntity> {
    /**
     * Returned from m_5478_ only; the sphere's vertices carry position and colour but no texture
     * coordinates.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apexboss", "textures/entity/attacks/homing_orb_black.png");
    /**
     * 12 bands by 24 segments; ClientRenderTest expects 12 × 24 × 6 vertices, which is two
     * triangles per cell.
     */
    private static final int BANDS = 12;
    private static final int SEGMENTS = 24;

    public BossGuardianRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public void m_7392_(BossGuardianEntity entity, float yaw, float partialTicks,
                                 PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // Half of m_20206_; for the 1-block guardian this is 0.5, and every vertex must lie 0.5
        // from (0, 0.5, 0).
        float radius = entity.m_20206_() * 0.5F;
        pose.m_85836_();
        pose.m_85837_(0.0D, radius, 0.0D);
        SphereRenderUtil.sphere(pose, buffers.m_6299_(ApexRenderTypes.POSITION_COLOR_TRIANGLES),
                radius, 0, 0, 0, 255, BANDS, SEGMENTS);
        pose.m_85849_();
    }

    @Override public ResourceLocation m_5478_(BossGuardianEntity entity) { return TEXTURE; }
}
