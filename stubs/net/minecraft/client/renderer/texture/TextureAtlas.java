// Stand-in for Minecraft's TextureAtlas: gives a sprite for any id, each in its own cell of a 32 x 32 grid.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {
    public static final Identifier LOCATION_PARTICLES = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/particles.png");
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite getSprite(Identifier id) {
        // Vanilla returns the missing sprite for unknown ids.
        return sprites.computeIfAbsent(id, k -> {
            int i = sprites.size() % 1024;
            float s = 1F / 32, u = i % 32 * s, v = i / 32 * s;
            return new TextureAtlasSprite(k, u, u + s, v, v + s);
        });
    }
}
