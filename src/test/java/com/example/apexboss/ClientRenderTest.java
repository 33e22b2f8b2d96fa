/*
 * Draws one entity of each registered type through its client renderer and checks the result. The
 * checks cover which RenderType was used, how many vertices were written, their colour and their
 * extent relative to the entity. draw gathers one BufferBuilder per RenderType the renderer
 * requests. only insists that exactly one type was used, and bounds reduces the vertices to an
 * axis-aligned box for comparison.
 */
package com.example.apexboss;

import static org.junit.jupiter.api.Assertions.*;

import com.example.apexboss.registry.ModEntities;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.Test;

class ClientRenderTest {
    /**
     * Matched against format, mode and the RenderType text before its first '['; BLACK is the
     * ApexRenderTypes triangles type.
     */
    private static final String TRANSLUCENT = "NEW_ENTITY QUADS entity_translucent", BLACK = "POSITION_COLOR TRIANGLES apexboss_position_color_triangles";

    /** Renders the entity at the origin through its registered renderer, one buffer per RenderType. */
    @SuppressWarnings("unchecked")
    private static <T extends Entity> Map<RenderType, BufferBuilder> draw(T entity, float partialTicks) {
        // The providers map is keyed by entity type, so the cast to the entity's own class is
        // unchecked.
        var renderer = ((EntityRendererProvider<T>) EntityRenderersEvent.PROVIDERS.get(entity.m_6095_()))
                .m_174009_(new EntityRendererProvider.Context());
        Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        // A fresh PoseStack leaves vertices in entity-local space, so the entity sits at the
        // origin. A builder is created on a type's first request and reused after that, and the
        // LinkedHashMap keeps request order.
        renderer.m_7392_(entity, 0.0F, partialTicks, new PoseStack(), type -> buffers.computeIfAbsent(type, t -> new BufferBuilder()), 15728880);
        return buffers;
    }

    /** The vertices of the only buffer drawn into, after checking its RenderType. */
    private static List<Vertex> only(Map<RenderType, BufferBuilder> buffers, String type, int count) {
        // A renderer that writes to a second buffer fails here.
        assertEquals(1, buffers.size());
        var entry = buffers.entrySet().iterator().next();
        // Keeps only the text before the first '[', which must equal the name part of the expected
        // string.
        assertEquals(type, entry.getKey().format() + " " + entry.getKey().mode() + " " + entry.getKey().toString().split("\\[")[0]);
        assertEquals(count, entry.getValue().vertices().size());
        return entry.getValue().vertices();
    }

    @Test
    void eachEntityTypeDrawsItsShape() {
        try (TestWorld world = new TestWorld()) {
            var boss = ModEntities.APEX_BOSS.get().m_20615_(world.level);
            boss.m_6034_(10.5, 64, -3.5);
            // 36 vertices: 6 faces, each 2 triangles of 3.
            List<Vertex> cube = only(draw(boss, 0), BLACK, 36);
            assertTrue(cube.stream().allMatch(v -> v.r() == 0 && v.g() == 0 && v.b() == 0 && v.a() == 255));
            AABB box = boss.m_20191_();
            // Boss at (10.5, 64, −3.5); subtracting its position from its bounding box gives the
            // local box, which the cube must fill exactly.
            assertArrayEquals(new double[]{box.minX - 10.5, box.minY - 64, box.minZ + 3.5, box.maxX - 10.5, box.maxY - 64, box.maxZ + 3.5},
                    bounds(cube), 1e-6);

            // 12 × 24 × 6 = 1728 vertices, each 0.5 from (0, 0.5, 0), the sphere's centre raised
            // by its radius.
            for (Vertex v : only(draw(ModEntities.BOSS_GUARDIAN.get().m_20615_(world.level), 0), BLACK, 12 * 24 * 6)) {
                assertEquals(0.5, Math.sqrt(v.x() * v.x() + (v.y() - 0.5) * (v.y() - 0.5) + v.z() * v.z()), 1e-5);
                assertEquals(0, v.r() + v.g() + v.b());
            }

            // 24 vertices, 6 quads of 4, spanning the 0.3-block orb box.
            List<Vertex> orb = only(draw(ModEntities.HOMING_ORB.get().m_20615_(world.level), 0), TRANSLUCENT, 24);
            assertArrayEquals(new double[]{-0.15, 0, -0.15, 0.15, 0.3, 0.15}, bounds(orb), 1e-6);

            var laser = ModEntities.LASER_VISUAL.get().m_20615_(world.level);
            laser.m_6034_(1.5, 64, 2.5);
            // From (1.5, 64, 2.5) to (4.5, 68, 14.5): an offset of (3, 4, 12), length 13.
            laser.setEnd(new Vec3(4.5, 68, 14.5));
            List<Vertex> beam = only(draw(laser, 0), TRANSLUCENT, 32);
            // Each side wall runs from the base (second vertex) to the end point (third vertex).
            for (int i = 0; i < 32; i += 4) {
                Vertex base = beam.get(i + 1), end = beam.get(i + 2);
                assertArrayEquals(new double[]{3, 4, 12}, new double[]{end.x() - base.x(), end.y() - base.y(), end.z() - base.z()}, 1e-4);
            }
            // Only 0.005 along x, short enough that the renderer draws nothing.
            laser.setEnd(new Vec3(1.505, 64, 2.5));
            assertTrue(draw(laser, 0).isEmpty(), "too short a beam is not drawn");

            Entity wipe = ModEntities.AREA_WIPE_VISUAL.get().m_20615_(world.level);
            // A new entity has age 0, so radius(0.04) = 40 × 0.04 / 40 = 0.04, below the drawing
            // threshold.
            assertTrue(draw(wipe, 0.04F).isEmpty(), "radius 0.04 is not drawn");
            // radius(1.0) = 40 × 1 / 40 = 1, so the disc spans ±1 at a height of 0.025, with 512
            // vertices.
            List<Vertex> disc = only(draw(wipe, 1.0F), TRANSLUCENT, 512);
            assertArrayEquals(new double[]{-1, 0.025, -1, 1, 0.025, 1}, bounds(disc), 1e-6);
        }
    }

    /** Min x, y, z then max x, y, z. */
    private static double[] bounds(List<Vertex> vertices) {
        // Starts at the extremes so the first vertex sets every bound; an empty list returns them
        // unchanged.
        double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Vertex v : vertices) {
            double[] p = {v.x(), v.y(), v.z()};
            for (int i = 0; i < 3; i++) {
                b[i] = Math.min(b[i], p[i]);
                b[i + 3] = Math.max(b[i + 3], p[i]);
            }
        }
        return b;
    }
}
