// Stand-in for the host (Minecraft 1.20.1 client); not the real class.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
