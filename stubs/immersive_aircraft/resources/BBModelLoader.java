// Stand-in for Immersive Aircraft's BBModelLoader: Blockbench models read from assets/<ns>/objects/<id>.bbmodel.
package immersive_aircraft.resources;

import com.google.gson.JsonParser;
import immersive_aircraft.resources.bbmodel.BBModel;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class BBModelLoader {
    public static final Map<Identifier, BBModel> MODELS = new HashMap<>();

    // (Re)reads every model on the class path into MODELS, keyed <ns>:<file name without .bbmodel>.
    public static void load() {
        MODELS.clear();
        new ResourceManager().listResources("objects", id -> id.getPath().endsWith(".bbmodel")).forEach((id, res) -> {
            String path = id.getPath();
            try (Reader reader = res.openAsReader()) {
                BBModel model = new BBModel(JsonParser.parseReader(reader).getAsJsonObject(), id.getNamespace());
                MODELS.put(Identifier.fromNamespaceAndPath(id.getNamespace(), path.substring(8, path.length() - 8)), model);
            } catch (Exception e) {
                throw new RuntimeException("Failed to load model " + id, e);
            }
        });
    }
}
