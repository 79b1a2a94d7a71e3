// Stand-in for Immersive Aircraft's BBTexture: a model texture and where it lives.
package immersive_aircraft.resources.bbmodel;

import net.minecraft.resources.Identifier;

public class BBTexture {
    public final String name;
    public Identifier location;

    // A name with a namespace is taken as is; a bare name lives at <ns>:textures/entity/<name>(.png).
    public BBTexture(String name, String namespace) {
        this.name = name;
        String path = name.endsWith(".png") ? name : name + ".png";
        this.location = name.contains(":") ? Identifier.parse(name) : Identifier.fromNamespaceAndPath(namespace, "textures/entity/" + path);
    }
}
