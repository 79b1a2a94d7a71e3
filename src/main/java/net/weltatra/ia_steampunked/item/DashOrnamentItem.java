package net.weltatra.ia_steampunked.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.weltatra.ia_steampunked.Steampunked;

/**
 * Cosmetic dashboard ornament.
 * <p>
 * Each ornament has a variant name and the texture derived from it.
 */
public class DashOrnamentItem extends SteampunkedItem {
    private final String variant;
    private final Identifier texture;

    public DashOrnamentItem(final Item.Properties properties, final String variant) {
        super(properties);
        this.variant = variant;
        // Derived from the variant, e.g. "brass" gives textures/entity/ornament/brass.png.
        this.texture = Steampunked.locate("textures/entity/ornament/" + variant + ".png");
    }

    public String getVariant() {
        return variant;
    }

    public Identifier getTexture() {
        return texture;
    }
}
