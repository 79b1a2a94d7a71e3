// Stand-in for Minecraft's ResourceManager: reads assets/<ns>/... and data/<ns>/... from the context class path (directories and jars).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.jar.JarFile;
import net.minecraft.resources.Identifier;

public class ResourceManager {
    private static final String[] ROOTS = {"assets", "data"};

    private static ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ResourceManager.class.getClassLoader();
    }

    /** assets/<ns>/<path>, else data/<ns>/<path>. */
    public Optional<Resource> getResource(Identifier id) {
        // Tries assets before data, unlike the game, where one resource manager serves only one of
        // the two.
        for (String root : ROOTS) {
            URL url = loader().getResource(root + "/" + id.getNamespace() + "/" + id.getPath());
            if (url != null) return Optional.of(new Resource(url));
        }
        return Optional.empty();
    }

    /** Files under <root>/<ns>/<path>/ at any depth, keyed <ns>:<path>/..., that pass the filter; the first class path entry wins. */
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> out = new TreeMap<>(Comparator.comparing(Identifier::toString));
        for (String root : ROOTS) {
            try {
                for (URL base : Collections.list(loader().getResources(root))) {
                    if ("file".equals(base.getProtocol())) {
                        Path dir = Paths.get(base.toURI());
                        try (var files = Files.walk(dir)) {
                            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
                                add(dir.relativize(f).toString().replace('\\', '/'), f.toUri().toURL(), path, filter, out);
                        }
                    } else if ("jar".equals(base.getProtocol())) {
                        String jarUrl = base.toString().substring(0, base.toString().indexOf("!/") + 2);
                        try (JarFile jar = new JarFile(Paths.get(new URI(jarUrl.substring(4, jarUrl.length() - 2))).toFile())) {
                            for (var e : Collections.list(jar.entries()))
                                if (!e.isDirectory() && e.getName().startsWith(root + "/"))
                                    add(e.getName().substring(root.length() + 1), new URL(jarUrl + e.getName()), path, filter, out);
                        }
                    }
                }
            } catch (IOException | URISyntaxException ignored) {
            }
        }
        return out;
    }

    private static void add(String rest, URL url, String path, Predicate<Identifier> filter, Map<Identifier, Resource> out) {
        int slash = rest.indexOf('/');
        if (slash < 0 || !rest.startsWith(path + "/", slash + 1)) return;
        Identifier id = Identifier.fromNamespaceAndPath(rest.substring(0, slash), rest.substring(slash + 1));
        // The first file found for an id is kept, unlike the game, where a higher pack overrides
        // the same file in lower ones.
        if (filter.test(id)) out.putIfAbsent(id, new Resource(url));
    }
}
