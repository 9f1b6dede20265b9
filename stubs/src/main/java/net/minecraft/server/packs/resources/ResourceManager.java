// Stand-in for the game's ResourceManager: reads the JSON data files that lie on the classpath (the game is not available here).
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class ResourceManager {
    private ResourceManager() {}

    /** Every {@code <root>/<namespace>/<folder>/<path>.json} on the classpath, by {@code namespace:path}. */
    public static Map<Identifier, JsonElement> listJson(String root, String folder) {
        // Later classpath roots overwrite earlier ones with the same id, so there are no pack
        // layers or priorities as in the game.
        Map<Identifier, JsonElement> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources(root);
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if ("jar".equals(uri.getScheme())) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        scan(fs.getPath(root), folder, found);
                    }
                } else {
                    scan(Path.of(uri), folder, found);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + root + "/*/" + folder, e);
        }
        return found;
    }

    private static void scan(Path root, String folder, Map<Identifier, JsonElement> found) throws IOException {
        try (Stream<Path> namespaces = Files.list(root)) {
            for (Path namespace : namespaces.toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        path = path.substring(0, path.length() - ".json".length());
                        try (InputStream in = Files.newInputStream(file)) {
                            found.put(Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path),
                                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
                        }
                    }
                }
            }
        }
    }
}
