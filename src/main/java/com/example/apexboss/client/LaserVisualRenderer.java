/*
 * Draws a beam from the entity position to end() as an eight-sided open cylinder. The offset
 * vector gives the length, and its unit direction sets a rotation that turns local +Y onto the
 * beam, along which cylinder builds the tube. The method that takes the frustum always returns
 * true, so the beam is drawn whatever the frustum test would say.
 */
package com.example.apexboss.client;

import com.example.apexboss.entity.LaserVisualEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Client-side beam visual drawn from the entity position to its end point. */
public final class LaserVisualRenderer extends EntityRenderer<LaserVisualEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apexboss", "textures/entity/attacks/homing_orb_black.png");
    private static final float RADIUS = 0.35F;
    private static final int OPACITY = 250;

    public LaserVisualRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public void m_7392_(LaserVisualEntity entity, float yaw, float partialTicks,
                                 PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // The offset is measured from the entity position, which is also where the pose origin
        // sits when this renderer is called.
        Vec3 delta = entity.end().m_82546_(entity.m_20182_());
        double length = delta.m_82553_();
        // Beams shorter than 0.01 are skipped; this also avoids dividing by a near-zero length on
        // the next line.
        if (length < 0.01D) return;
        // Example: an end point 3 blocks straight up gives length 3, direction (0,1,0) and an
        // identity rotation.
        Vec3 direction = delta.m_82490_(1.0D / length);
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotationTo(0f, 1f, 0f,
                (float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_));
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        // 15728880: full-bright packed light
        AttackRenderUtil.cylinder(vertices, pose, (float) length, RADIUS, OPACITY,
                15728880);
        pose.m_85849_();
    }

    /**
     * Always true, so the beam still draws when the entity position is out of view but part of the
     * beam is not.
     */
    @Override public boolean m_5523_(LaserVisualEntity entity, Frustum frustum,
                                          double camera_x, double camera_y, double camera_z) { return true; }
    @Override public ResourceLocation m_5478_(LaserVisualEntity entity) { return TEXTURE; }
}
