/*
 * Looks up effect sprites in the particle texture atlas, either by Identifier or by id text parsed
 * into one, and gives both lookups the same null result when no atlas is registered.
 */
package net.weltatra.ia_steampunked.client.effect;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

/** Resolves effect sprite ids from the particle atlas; returns null if the atlas isn't available. */
public final class EffectSprites {
    private EffectSprites() {}

    public static TextureAtlasSprite get(Identifier id) {
        AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES);
        // Callers get null here rather than an exception, so each caller must check the sprite
        // before building a particle with it.
        return texture instanceof TextureAtlas atlas ? atlas.getSprite(id) : null;
    }

    public static TextureAtlasSprite get(String id) {
        // The text is turned into an Identifier before the lookup.
        return get(Identifier.parse(id));
    }
}
