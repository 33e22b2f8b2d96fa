/*
 * Emits a cube one unit wide, centered on the pose origin, as six faces. Each face is split into
 * two triangles that share its first and third corners. Only position and color are written, so
 * the caller's buffer must take vertices made of just those two.
 */
package com.example.apexboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

/** Fully opaque solid-black cube with no lighting, UV, or transparency dependency. */
final class CubeRenderUtil {
    private CubeRenderUtil() {}

    static void unitBlackCube(PoseStack poseStack, VertexConsumer vertices) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        // A half-extent of 0.5 makes each edge one unit long.
        float r = 0.5F;
        face(vertices, pose, -r,-r,-r, r,-r,-r, r,r,-r, -r,r,-r);
        face(vertices, pose,  r,-r, r, -r,-r, r, -r,r, r,  r,r, r);
        face(vertices, pose, -r,-r, r, -r,-r,-r, -r,r,-r, -r,r, r);
        face(vertices, pose,  r,-r,-r,  r,-r, r,  r,r, r,  r,r,-r);
        face(vertices, pose, -r, r,-r,  r, r,-r,  r,r, r, -r,r, r);
        face(vertices, pose, -r,-r, r,  r,-r, r,  r,-r,-r, -r,-r,-r);
    }

    private static void face(VertexConsumer vertices, Matrix4f m,
                             float x0, float y0, float z0, float x1, float y1, float z1,
                             float x2, float y2, float z2, float x3, float y3, float z3) {
        // The triangles are (0,1,2) and (0,2,3), which together cover the face.
        vertex(vertices, m, x0, y0, z0); vertex(vertices, m, x1, y1, z1); vertex(vertices, m, x2, y2, z2);
        vertex(vertices, m, x0, y0, z0); vertex(vertices, m, x2, y2, z2); vertex(vertices, m, x3, y3, z3);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f pose, float x, float y, float z) {
        vertices.m_252986_(pose, x, y, z).m_6122_(0, 0, 0, 255).m_5752_();
    }
}
