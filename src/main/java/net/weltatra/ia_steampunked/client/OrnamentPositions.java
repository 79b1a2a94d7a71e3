package net.weltatra.ia_steampunked.client;

import com.google.gson.JsonParser;

import immersive_aircraft.resources.BBModelLoader;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.weltatra.ia_steampunked.Steampunked;
import net.weltatra.ia_steampunked.client.render.OrnamentRenderer;

/**
 * Reads optional per-aircraft ornament positions from
 * {@code ornament_positions.json} files under {@code assets/<ns>/steampunked/}:
 *
 * <pre>{"steampunked:buzzard": [-40.172, -18.02, 1.43, 0, 1]}</pre>
 *
 * Keys without a namespace resolve to the file's own namespace. The first
 * three values are x, y, z in pixels (divided by 16); the optional fourth is
 * the yaw (default 0) and the optional fifth the scale (default 1).
 */
public final class OrnamentPositions {
	public static final String FILE = "ornament_positions.json";

	public record Position(float x, float y, float z, float yaw, float scale) {
	}

	private static final Map<String, Position> ENTRIES = new LinkedHashMap<>();
	private static final Map<String, Position> CACHE = new HashMap<>();
	/**
	 * Cached for ids with no match, so a miss is not searched again; never returned to callers.
	 */
	private static final Position NONE = new Position(0, 0, 0, 0, 0);
	/**
	 * The model object seen at the last reload; a different instance means resources were
	 * reloaded.
	 */
	private static Object loadedWith;

	private OrnamentPositions() {
	}

	/** The ornament transform for an entity, or null when none is declared. */
	public static Position get(Entity entity) {
		reloadIfNeeded();
		var id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
		// Each entity type id is resolved once per reload, including misses stored as NONE.
		var found = CACHE.computeIfAbsent(id, OrnamentPositions::find);
		return found == NONE ? null : found;
	}

	/** Exact id wins; otherwise the longest matching id prefix (namespace
	 * prefixes cover whole addon groups: "anaircraft:" styles all of theirs). */
	private static Position find(String id) {
		var exact = ENTRIES.get(id);
		if (exact != null) return exact;
		var best = NONE;
		int bestLength = -1;
		for (var entry : ENTRIES.entrySet()) {
			// Plain string prefix, so "steampunked:b" also matches "steampunked:buzzard"; among
			// matches the longest key wins.
			if (id.startsWith(entry.getKey()) && entry.getKey().length() > bestLength) {
				best = entry.getValue();
				bestLength = entry.getKey().length();
			}
		}
		return best;
	}

	private static void reloadIfNeeded() {
		var marker = BBModelLoader.MODELS.get(OrnamentRenderer.MODEL);
		// A null marker never counts as loaded, so files are re-read on every call until the model
		// exists.
		if (marker != null && marker == loadedWith) return;
		loadedWith = marker;
		// Both maps are rebuilt together so cached results never outlive the entries they came
		// from.
		ENTRIES.clear();
		CACHE.clear();
		var resources = Minecraft.getInstance().getResourceManager()
			.listResources("steampunked", location -> location.getPath().endsWith("/" + FILE));
		// Our own files load first, so files from other namespaces can override their entries.
		resources.entrySet().stream()
			.sorted((a, b) -> Boolean.compare(
				!a.getKey().getNamespace().equals(Steampunked.MOD_ID),
				!b.getKey().getNamespace().equals(Steampunked.MOD_ID)))
			.forEach(entry -> load(entry.getKey(), entry.getValue()));
	}

	private static void load(Identifier file, Resource resource) {
		try (var reader = resource.openAsReader()) {
			var json = JsonParser.parseReader(reader).getAsJsonObject();
			for (var entry : json.entrySet()) {
				// Non-array values and arrays with fewer than three numbers are skipped without a
				// warning.
				if (!entry.getValue().isJsonArray()) continue;
				var values = entry.getValue().getAsJsonArray();
				if (values.size() < 3) continue;
				// Any key containing a colon is taken as already namespaced.
				var id = entry.getKey().contains(":") ? entry.getKey() : file.getNamespace() + ":" + entry.getKey();
				ENTRIES.put(id, new Position(
					values.get(0).getAsFloat() / 16F,
					values.get(1).getAsFloat() / 16F,
					values.get(2).getAsFloat() / 16F,
					values.size() > 3 ? values.get(3).getAsFloat() : 0,
					values.size() > 4 ? values.get(4).getAsFloat() : 1));
			}
		} catch (Exception e) {
			Steampunked.LOGGER.warn("Failed to read ornament positions {}: {}", file, e.toString());
		}
	}
}
