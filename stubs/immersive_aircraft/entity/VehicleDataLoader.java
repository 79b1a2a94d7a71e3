// Stand-in for Immersive Aircraft's data loading: reads data/<ns>/aircraft/*.json and data/<ns>/aircraft_upgrades/*.json.
package immersive_aircraft.entity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import immersive_aircraft.item.upgrade.VehicleUpgradeRegistry;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

public class VehicleDataLoader {
    // Vehicle data by entity id ("ns:path").
    public static final Map<String, JsonObject> VEHICLES = new HashMap<>();

    // Reads every vehicle and upgrade file under the class path roots' data/ directories (folders and jars).
    public static void load(ClassLoader loader) {
        VEHICLES.clear();
        VehicleUpgradeRegistry.INSTANCE.clear();
        forEachDataFile(loader, path -> accept(path, loader));
    }

    // Calls the action with the path ("data/...") of every file under the loader's data/ roots.
    public static void forEachDataFile(ClassLoader loader, java.util.function.Consumer<String> action) {
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("jar")) {
                    for (var entries = ((JarURLConnection) url.openConnection()).getJarFile().entries(); entries.hasMoreElements(); )
                        action.accept(entries.nextElement().getName());
                } else if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                        files.forEach(p -> action.accept(root.relativize(p).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load vehicle data", e);
        }
    }

    private static void accept(String path, ClassLoader loader) {
        String[] p = path.split("/", 4); // data, ns, folder, rest
        if (p.length < 4 || !p[0].equals("data") || !p[3].endsWith(".json")) return;
        String id = p[1] + ":" + p[3].substring(0, p[3].length() - 5);
        if (p[2].equals("aircraft")) VEHICLES.put(id, read(loader, path));
        else if (p[2].equals("aircraft_upgrades")) VehicleUpgradeRegistry.INSTANCE.register(id, read(loader, path));
    }

    // Data for a vehicle id; read straight from the class path when load() has not seen it.
    public static JsonObject getVehicle(String id) {
        return VEHICLES.computeIfAbsent(id, k -> read(contextLoader(), "data/" + k.replace(":", "/aircraft/") + ".json"));
    }

    public static ClassLoader contextLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : VehicleDataLoader.class.getClassLoader();
    }

    // The JSON object at a class path resource, or null if there is none.
    public static JsonObject read(ClassLoader loader, String path) {
        try (InputStream in = loader.getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read " + path, e);
        }
    }
}
