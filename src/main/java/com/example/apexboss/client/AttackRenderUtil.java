/*
 * Holds the shared client geometry for attack visuals. cube, cylinder and disc build vertex
 * positions in the pose's local space, and each vertex goes through vertex. vertex writes white
 * with the given alpha, the UV, no overlay, the given packed light and an upward normal. Callers
 * push and translate or rotate the pose first, and pass a buffer for their texture's render type.
 */
package com.example.apexboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

final class AttackRenderUtil {
    private AttackRenderUtil() {}

    /**
     * Axis-aligned cube with edges of 2 * half, centered on the pose origin; each of the six faces
     * is one quad whose UVs cover the whole texture.
     */
    static void cube(VertexConsumer vertices, PoseStack pose, float half, int alpha, int light) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        float n = -half, p = half;
        quad(vertices, matrix, normal, n, n, n, p, n, n, p, p, n, n, p, n, alpha, light);
        quad(vertices, matrix, normal, p, n, p, n, n, p, n, p, p, p, p, p, alpha, light);
        quad(vertices, matrix, normal, n, n, p, n, n, n, n, p, n, n, p, p, alpha, light);
        quad(vertices, matrix, normal, p, n, n, p, n, p, p, p, p, p, p, n, alpha, light);
        quad(vertices, matrix, normal, n, p, n, p, p, n, p, p, p, n, p, p, alpha, light);
        quad(vertices, matrix, normal, n, n, p, p, n, p, p, n, n, n, n, n, alpha, light);
    }

    /** Local Y axis from 0 to {@code length}; the caller rotates it toward the endpoint. */
    static void cylinder(VertexConsumer vertices, PoseStack pose, float length, float radius,
                         int alpha, int light) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // Eight sides, each one quad of an open tube from y 0 to length with no end caps; u wraps
        // once around the circumference and v runs from 1 at the base to 0 at the tip.
        int sides = 8;
        for (int i = 0; i < sides; i++) {
            // Example with 8 sides: side 2 spans angles pi/2 to 3pi/4.
            double a0 = Math.PI * 2.0D * i / sides;
            double a1 = Math.PI * 2.0D * (i + 1) / sides;
            float x0 = (float) (Math.cos(a0) * radius), z0 = (float) (Math.sin(a0) * radius);
            float x1 = (float) (Math.cos(a1) * radius), z1 = (float) (Math.sin(a1) * radius);
            float u0 = i / (float) sides, u1 = (i + 1) / (float) sides;
            vertex(vertices, matrix, normal, x0, 0.0F, z0, u0, 1.0F, alpha, light);
            vertex(vertices, matrix, normal, x1, 0.0F, z1, u1, 1.0F, alpha, light);
            vertex(vertices, matrix, normal, x1, length, z1, u1, 0.0F, alpha, light);
            vertex(vertices, matrix, normal, x0, length, z0, u0, 0.0F, alpha, light);
        }
    }

    static void disc(VertexConsumer vertices, PoseStack pose, float radius, int alpha, int light) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // 64 wedges approximate the circle; each wedge is written twice, the second time in
        // reverse order, so the disc shows from above and below.
        int sides = 64;
        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2.0D * i / sides;
            double a1 = Math.PI * 2.0D * (i + 1) / sides;
            float x0 = (float) (Math.cos(a0) * radius), z0 = (float) (Math.sin(a0) * radius);
            float x1 = (float) (Math.cos(a1) * radius), z1 = (float) (Math.sin(a1) * radius);
            // UVs map the unit circle onto the texture: the center samples (0.5, 0.5) and the rim
            // touches the texture edges.
            float u0 = 0.5F + 0.5F * (float) Math.cos(a0), v0 = 0.5F + 0.5F * (float) Math.sin(a0);
            float u1 = 0.5F + 0.5F * (float) Math.cos(a1), v1 = 0.5F + 0.5F * (float) Math.sin(a1);
            // The center is repeated as the fourth vertex, which turns each quad into a triangle.
            vertex(vertices, matrix, normal, 0, 0, 0, 0.5F, 0.5F, alpha, light);
            vertex(vertices, matrix, normal, x0, 0, z0, u0, v0, alpha, light);
            vertex(vertices, matrix, normal, x1, 0, z1, u1, v1, alpha, light);
            vertex(vertices, matrix, normal, 0, 0, 0, 0.5F, 0.5F, alpha, light);
            vertex(vertices, matrix, normal, 0, 0, 0, 0.5F, 0.5F, alpha, light);
            vertex(vertices, matrix, normal, x1, 0, z1, u1, v1, alpha, light);
            vertex(vertices, matrix, normal, x0, 0, z0, u0, v0, alpha, light);
            vertex(vertices, matrix, normal, 0, 0, 0, 0.5F, 0.5F, alpha, light);
        }
    }

    private static void quad(VertexConsumer vertices, Matrix4f matrix, Matrix3f normal,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3,
                             int alpha, int light) {
        // UV corners follow the caller's vertex order: (0,1), (1,1), (1,0), (0,0).
        vertex(vertices, matrix, normal, x0, y0, z0, 0f, 1f, alpha, light);
        vertex(vertices, matrix, normal, x1, y1, z1, 1f, 1f, alpha, light);
        vertex(vertices, matrix, normal, x2, y2, z2, 1f, 0f, alpha, light);
        vertex(vertices, matrix, normal, x3, y3, z3, 0f, 0f, alpha, light);
    }

    /**
     * The normal is up for every face, so shading that uses normals treats all faces alike.
     */
    private static void vertex(VertexConsumer vertices, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float z, float u, float v, int alpha, int light) {
        vertices.m_252986_(matrix, x, y, z).m_6122_(255, 255, 255, alpha).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                .m_252939_(normal, 0f, 1f, 0f).m_5752_();
    }
}
