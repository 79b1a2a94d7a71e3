// Stand-in for Minecraft's AbstractTexture: a texture known to the texture manager (no image data).
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
}
