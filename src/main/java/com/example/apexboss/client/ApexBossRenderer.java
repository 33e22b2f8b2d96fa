package com.example.apexboss.client;

import com.example.apexboss.entity.ApexBossEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders the boss as a solid black cube filling its bounding box. */
public final class ApexBossRenderer extends EntityRenderer<ApexBossEntity> {
    // Unused by the untextured cube; the renderer contract still asks for one.
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apexboss", "textures/entity/attacks/homing_orb_black.png");

    public ApexBossRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public void m_7392_(ApexBossEntity entity, float yaw, float partialTicks,
                                 PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float size = entity.m_20206_();
        pose.m_85836_();
        // The unit cube is centred on the origin, so it is lifted by half its size to stand on the
        // entity's feet.
        pose.m_85837_(0.0D, size * 0.5D, 0.0D);
        pose.m_85841_(size, size, size);
        CubeRenderUtil.unitBlackCube(pose, buffers.m_6299_(ApexRenderTypes.POSITION_COLOR_TRIANGLES));
        pose.m_85849_();
    }

    @Override public ResourceLocation m_5478_(ApexBossEntity entity) { return TEXTURE; }
}
