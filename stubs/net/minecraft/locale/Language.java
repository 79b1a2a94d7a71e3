// Stand-in for Minecraft's Language: translation key -> text, from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class Language {
    private static final Language INSTANCE = new Language();
    private static boolean loaded;
    public final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() { if (!loaded) loadAll(); return INSTANCE; }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    // (Re)reads the lang files under each class path root (directory or jar) that has an "assets" folder.
    public static synchronized void loadAll() {
        // The English files of every namespace on the class path are merged here, and a later file
        // overwrites an earlier key; the game's built-in default language reads only the vanilla
        // English file.
        loaded = true;
        INSTANCE.translations.clear();
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            for (URL url : Collections.list((cl != null ? cl : Language.class.getClassLoader()).getResources("assets"))) {
                URI uri = url.toURI();
                FileSystem fs = null;
                if (uri.getScheme().equals("jar")) try { fs = FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) { }
                try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path ns : dirs) {
                        Path f = ns.resolve("lang/en_us.json");
                        if (Files.isRegularFile(f)) try (Reader r = Files.newBufferedReader(f)) {
                            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> INSTANCE.translations.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                } finally {
                    if (fs != null) fs.close();
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException("Can't read translations", e);
        }
    }
}
