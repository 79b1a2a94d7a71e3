// Stand-in for Immersive Aircraft's AircraftEntityRenderer: the model's part handler comes from getModel.
package immersive_aircraft.client.render.entity.renderer;

import immersive_aircraft.client.render.entity.renderer.utils.ModelPartRenderHandler;
import immersive_aircraft.entity.AircraftEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public abstract class AircraftEntityRenderer<T extends AircraftEntity> extends VehicleEntityRenderer<T> {
    public AircraftEntityRenderer(EntityRendererProvider.Context context) { super(context); }

    protected abstract ModelPartRenderHandler<T> getModel(AircraftEntity entity);

    @Override
    protected ModelPartRenderHandler<T> getHandler(T entity) { return getModel(entity); }
}
