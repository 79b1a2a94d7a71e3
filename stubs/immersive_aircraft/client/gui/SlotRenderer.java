// Stand-in for Immersive Aircraft's SlotRenderer: slot renderers by slot type.
package immersive_aircraft.client.gui;

import immersive_aircraft.entity.inventory.slots.SlotDescription;
import java.util.*;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class SlotRenderer {
    public static final Map<String, Renderer> RENDERERS = new HashMap<>();

    public static void register(String type, Renderer renderer) { RENDERERS.put(type, renderer); }

    public static Renderer get(String type) { return RENDERERS.get(type); }

    public interface Renderer {
        void render(VehicleScreen screen, GuiGraphicsExtractor context, SlotDescription slot, int mouseX, int mouseY, float delta);
    }

    // An 18x18 sprite of the screen texture at (u, v) around the slot.
    public static class BasicRenderer implements Renderer {
        public final int u, v;

        public BasicRenderer(int u, int v) { this.u = u; this.v = v; }

        public void render(VehicleScreen screen, GuiGraphicsExtractor context, SlotDescription slot, int mouseX, int mouseY, float delta) {
            screen.drawImage(context, screen.getX() + slot.x() - 1, screen.getY() + slot.y() - 1, u, v, 18, 18);
        }
    }
}
