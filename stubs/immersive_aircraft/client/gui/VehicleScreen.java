// Stand-in for Immersive Aircraft's VehicleScreen: position, menu, and slots drawn by their SlotRenderer.
package immersive_aircraft.client.gui;

import immersive_aircraft.entity.inventory.slots.SlotDescription;
import immersive_aircraft.screen.VehicleScreenHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class VehicleScreen {
    public static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("immersive_aircraft", "textures/gui/container/inventory.png");
    private final VehicleScreenHandler menu;
    public int x, y;

    public VehicleScreen(VehicleScreenHandler menu, int x, int y) { this.menu = menu; this.x = x; this.y = y; }

    public VehicleScreenHandler getMenu() { return menu; }
    public int getX() { return x; }
    public int getY() { return y; }

    public void drawImage(GuiGraphicsExtractor context, int x, int y, int u, int v, int w, int h) { context.blit(TEXTURE, x, y, u, v, w, h); }

    public void renderSlots(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (SlotDescription slot : menu.getVehicle().getInventoryDescription().getSlots()) {
            SlotRenderer.Renderer r = SlotRenderer.get(slot.type());
            if (r != null) r.render(this, context, slot, mouseX, mouseY, delta);
        }
    }
}
