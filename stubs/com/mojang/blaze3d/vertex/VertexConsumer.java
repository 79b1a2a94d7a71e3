// Stand-in for Mojang's VertexConsumer: a plain class that records the vertices it is given.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4fc;
import org.joml.Vector3f;

/**
 * Minecraft's VertexConsumer is an interface, but this is a class that keeps each vertex in a
 * list, and its setters change the latest one added.
 */
public class VertexConsumer {
    public static class Vertex {
        public float x, y, z, r = 1, g = 1, b = 1, a = 1, u, v, nx, ny, nz;
        public int overlay, light;
    }

    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    /** Adds a vertex at (x, y, z) transformed by the pose. */
    public VertexConsumer addVertex(Matrix4fc pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        Vertex v = new Vertex();
        v.x = p.x; v.y = p.y; v.z = p.z;
        vertices.add(v);
        return this;
    }

    public VertexConsumer setColor(float r, float g, float b, float a) { Vertex v = last(); v.r = r; v.g = g; v.b = b; v.a = a; return this; }
    public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
    public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }
    public VertexConsumer setLight(int light) { last().light = light; return this; }

    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.normal().transform(new Vector3f(x, y, z)).normalize();
        last().nx = n.x; last().ny = n.y; last().nz = n.z;
        return this;
    }
}
