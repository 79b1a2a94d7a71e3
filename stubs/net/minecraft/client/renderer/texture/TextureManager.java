// Stand-in for Minecraft's TextureManager: textures by id; the particle atlas is there from the start.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureManager {
    public final Map<Identifier, AbstractTexture> textures = new HashMap<>(Map.of(TextureAtlas.LOCATION_PARTICLES, new TextureAtlas()));

    /** An unknown id gets a plain texture, as the game loads one on demand. */
    public AbstractTexture getTexture(Identifier id) { return textures.computeIfAbsent(id, k -> new AbstractTexture()); }
}
