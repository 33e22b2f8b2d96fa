/*
 * Tessellates a sphere of the given radius, centred on the current pose origin, into triangles fed
 * straight to a VertexConsumer, all in one RGBA colour. sphere walks a grid of latitude bands and
 * longitude segments and emits two triangles per cell through vertex, which turns each angle pair
 * into Cartesian coordinates.
 */
package com.example.apexboss.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;

/**
 * 球体渲染工具类
 */
final class SphereRenderUtil {
    
    private SphereRenderUtil() {
        // 工具类不应被实例化
    }
    
    /**
     * 渲染球体
     * 
     * @param ps PoseStack 用于变换
     * @param consumer 顶点消费者
     * @param radius 球体半径
     * @param r 红色分量 (0-255)
     * @param g 绿色分量 (0-255)
     * @param b 蓝色分量 (0-255)
     * @param a 透明度 (0-255)
     * @param bands 纬度带数量
     * @param segments 经度段数
     */
    static void sphere(PoseStack ps, VertexConsumer consumer, float radius, 
                       int r, int g, int b, int a, int bands, int segments) {
        // The matrix is fetched once and passed with every vertex, so positions stay in local
        // units and the pose stack's transform is applied through it.
        Matrix4f matrix = ps.m_85850_().m_252922_();
        
        // Each of the bands × segments cells yields six vertices, e.g. bands 8 and segments 16
        // give 768; zero or negative counts emit nothing and never divide.
        for (int band = 0; band < bands; band++) {
            // Theta runs from 0 at the +Y pole to π at the −Y pole; with bands 4, band 1 spans π/4
            // to π/2.
            double theta1 = Math.PI * band / bands;
            double theta2 = Math.PI * (band + 1) / bands;
            
            for (int seg = 0; seg < segments; seg++) {
                double phi1 = 2.0D * Math.PI * seg / segments;
                double phi2 = 2.0D * Math.PI * (seg + 1) / segments;
                
                // 生成两个三角形组成四边形
                vertex(consumer, matrix, radius, theta1, phi1, r, g, b, a);
                vertex(consumer, matrix, radius, theta2, phi1, r, g, b, a);
                vertex(consumer, matrix, radius, theta2, phi2, r, g, b, a);
                
                // In the first and last bands one edge of the cell collapses onto a pole, so one
                // of the two triangles there has zero area.
                vertex(consumer, matrix, radius, theta1, phi1, r, g, b, a);
                vertex(consumer, matrix, radius, theta2, phi2, r, g, b, a);
                vertex(consumer, matrix, radius, theta1, phi2, r, g, b, a);
            }
        }
    }
    
    /**
     * 添加顶点
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float radius,
                               double theta, double phi, int r, int g, int b, int a) {
        // Y is the polar axis: theta 0 gives (0, radius, 0), and theta π/2 with phi 0 gives
        // (radius, 0, 0).
        float x = (float) (radius * Math.sin(theta) * Math.cos(phi));
        float y = (float) (radius * Math.cos(theta));
        float z = (float) (radius * Math.sin(theta) * Math.sin(phi));
        
        consumer.m_252986_(matrix, x, y, z)
                .m_6122_(r, g, b, a)
                .m_5752_();
    }
}
