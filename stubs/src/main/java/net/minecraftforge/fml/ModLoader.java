// Stand-in for Forge's mod loader: finds each mod by its META-INF/mods.toml and the class whose @Mod value is
// that mod id, constructs it with an FMLJavaModLoadingContext, then runs the loader's phases (Forge is not available here).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static Map<String, Object> loaded;

    private ModLoader() {}

    /** Loads every mod on the classpath once; returns the mod instances by mod id. */
    public static synchronized Map<String, Object> loadMods() {
        if (loaded != null) return loaded;
        Map<String, Object> mods = new LinkedHashMap<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            // The game's own items are registered before any mod or data loads.
            Class.forName(Items.class.getName(), true, loader);
            Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher matcher = MOD_ID.matcher(text);
                while (matcher.find()) {
                    String modId = matcher.group(1);
                    Class<?> modClass = findModClass(toml.toURI(), modId, loader);
                    BusGroup modBus = BusGroup.create(modId);
                    Object mod = modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
                    mods.put(modId, mod);
                    runRegistration(modBus);
                    if (FMLEnvironment.dist == Dist.CLIENT) runClientSetup(modBus);
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load mods", e);
        }
        loaded = mods;
        return mods;
    }

    /** The class under the same root as the mods.toml whose @Mod value is the mod id. */
    private static Class<?> findModClass(URI toml, String modId, ClassLoader loader) throws IOException, ClassNotFoundException {
        if ("jar".equals(toml.getScheme())) {
            try (FileSystem fs = FileSystems.newFileSystem(URI.create(toml.toString().substring(0, toml.toString().indexOf("!/"))), Map.of())) {
                return findModClass(fs.getPath("/"), modId, loader);
            }
        }
        return findModClass(Path.of(toml).getParent().getParent(), modId, loader);
    }

    private static Class<?> findModClass(Path root, String modId, ClassLoader loader) throws IOException, ClassNotFoundException {
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace('\\', '/');
            Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()).replace('/', '.'), false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) return type;
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class next to its mods.toml");
    }

    /** The registration phase (every DeferredRegister handed to the group), then each creative tab's contents. */
    public static void runRegistration(BusGroup modBus) {
        modBus.runRegistrations();
        CreativeModeTabs.tabs().forEach((key, tab) -> BuildCreativeModeTabContentsEvent.BUS.post(new BuildCreativeModeTabContentsEvent(key, tab)));
    }

    /** The client's phases: FMLClientSetupEvent and its queued work, then the model layers and the renderers' layers. */
    public static void runClientSetup(BusGroup modBus) {
        List<Runnable> work = new ArrayList<>();
        FMLClientSetupEvent.getBus(modBus).post(new FMLClientSetupEvent(work));
        work.forEach(Runnable::run);
        EntityRenderDispatcher renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions(renderers.getEntityModels()));
        EntityRenderersEvent.AddLayers.BUS.post(new EntityRenderersEvent.AddLayers(renderers));
    }
}
