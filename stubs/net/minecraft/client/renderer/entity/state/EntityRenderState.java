// Stand-in for Minecraft's EntityRenderState: what a renderer reads from its entity.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x, y, z;
    public float shadowRadius;
    public int lightCoords;
}
