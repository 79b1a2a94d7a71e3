// The launcher: does the loaders' part of starting the mod (Mixin, metadata, entry points, events) and no more.
package launcher;

import com.google.gson.*;
import java.io.InputStream;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.NeoForge;

public final class Launcher {
    public final String loader;
    public String modId;
    public final List<String> mixinConfigs = new ArrayList<>();
    private JsonObject fabricMeta;

    private Launcher(String loader) { this.loader = loader; }

    // args[0]: fabric, forge or neoforge. Starts Mixin, then loads and runs the game inside the transforming loader.
    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "fabric";
        ClassLoader game = withMixin(loader);
        Thread.currentThread().setContextClassLoader(game);
        Method run = Class.forName(Launcher.class.getName(), true, game).getMethod("run", String.class);
        call(() -> run.invoke(null, loader));
        System.exit(0);
    }

    // Starts Mixin (once per JVM) with the configs the loader's metadata names; returns the transforming class loader.
    public static synchronized ClassLoader withMixin(String loader) throws Exception {
        return TransformingLoader.instance != null ? TransformingLoader.instance : TransformingLoader.start(new Launcher(loader).readMetadata().mixinConfigs);
    }

    // Loads, runs a few client ticks and prints what the mod registered.
    public static void run(String loader) {
        Launcher launcher = load(loader);
        for (int i = 0; i < 5; i++) launcher.tick();
        launcher.report().forEach(System.out::println);
    }

    // The loading steps in the current class loader (no Mixin): the loader's part, then the resources.
    public static Launcher load(String loader) {
        Launcher l = new Launcher(loader).readMetadata();
        Minecraft.getInstance();
        switch (loader) {
            case "fabric" -> l.loadFabric();
            case "forge" -> l.loadForge();
            case "neoforge" -> l.loadNeoForge();
            default -> throw new IllegalArgumentException("loader must be fabric, forge or neoforge: " + loader);
        }
        loadResources();
        return l;
    }

    public static void loadResources() {
        Language.loadAll();
        immersive_aircraft.entity.VehicleDataLoader.load(loaderOf());
        immersive_aircraft.resources.BBModelLoader.load();
        net.minecraft.world.item.crafting.RecipeManager.load(loaderOf());
    }

    // One client tick with the loader's tick events around it.
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (loader.equals("forge")) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        mc.tick();
        // Only the after-tick listeners run. Fabric API also fires START_CLIENT_TICK before the
        // tick, and NeoForge posts ClientTickEvent.Pre before Post, but neither happens here.
        switch (loader) {
            case "fabric" -> ClientTickEvents.END_CLIENT_TICK.listeners.forEach(l -> l.onEndTick(mc));
            case "forge" -> MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ClientTickEvent.Post());
        }
    }

    // What the mod registered: its ids per registry, client registrations, the creative tab's items.
    public List<String> report() {
        List<String> lines = new ArrayList<>();
        for (Registry<?> r : BuiltInRegistries.REGISTRY) if (!join(r.keySet().stream()).isEmpty()) lines.add(BuiltInRegistries.REGISTRY.getKey(r) + ": " + join(r.keySet().stream()));
        lines.add("entity renderers: " + join(Minecraft.getInstance().entityRenderers.keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getKey)));
        lines.add("particle providers: " + join(Minecraft.getInstance().particleEngine.providers.keySet().stream().map(BuiltInRegistries.PARTICLE_TYPE::getKey)));
        lines.add("keys: " + KeyMapping.ALL.stream().map(KeyMapping::saveString).collect(Collectors.joining(", ")));
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            Identifier id = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab);
            if (id.getNamespace().equals(modId)) lines.add("tab " + id + ": " + tab.getDisplayItems().stream().map(s -> s.getHoverName().getString()).collect(Collectors.joining(", ")));
        }
        return lines;
    }

    private String join(Stream<Identifier> ids) {
        return ids.filter(id -> id != null && id.getNamespace().equals(modId)).map(Identifier::toString).collect(Collectors.joining(", "));
    }

    // fabric.mod.json (id, mixins), or the [[mods]] modId and [[mixins]] configs of (neoforge.)mods.toml.
    Launcher readMetadata() {
        if (loader.equals("fabric")) {
            fabricMeta = JsonParser.parseString(text("fabric.mod.json")).getAsJsonObject();
            modId = fabricMeta.get("id").getAsString();
            // Fabric Loader also reads a mixin entry's environment and leaves out configs meant
            // for the other side. Here every entry's config is added.
            mixinConfigs.addAll(strings(fabricMeta, "mixins", "config"));
            return this;
        }
        String table = "";
        // The loaders read this file with a real TOML parser. Here only key = value lines count, a
        // quoted value ends at its next quote, and inline tables or multi-line values are not
        // understood.
        for (String line : text(metadataPath()).split("\n")) {
            line = line.strip();
            if (line.startsWith("[")) table = line;
            int eq = line.indexOf('=');
            if (eq < 0 || line.startsWith("#")) continue;
            String key = line.substring(0, eq).strip(), value = line.substring(eq + 1).strip();
            if (value.startsWith("\"")) value = value.substring(1, value.indexOf('"', 1));
            if (table.equals("[[mods]]") && key.equals("modId")) modId = value;
            if (table.equals("[[mixins]]") && key.equals("config")) mixinConfigs.add(value);
        }
        return this;
    }

    private String metadataPath() { return loader.equals("forge") ? "META-INF/mods.toml" : "META-INF/neoforge.mods.toml"; }

    // A JSON array of names, each a string or an object holding the name under objectKey.
    private static List<String> strings(JsonObject json, String key, String objectKey) {
        List<String> names = new ArrayList<>();
        if (json != null && json.has(key)) for (JsonElement e : json.getAsJsonArray(key))
            names.add(e.isJsonObject() ? e.getAsJsonObject().get(objectKey).getAsString() : e.getAsString());
        return names;
    }

    // The `main` entry points' onInitialize, then the `client` ones' onInitializeClient.
    private void loadFabric() {
        JsonObject entrypoints = fabricMeta.getAsJsonObject("entrypoints");
        for (String kind : List.of("main", "client")) for (String name : strings(entrypoints, kind, "value")) {
            // Fabric Loader also accepts Class::member entry values that name a static field or
            // method. Here a value must be a plain class name.
            Object entrypoint = construct(classFor(name), null);
            if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize(); else ((ClientModInitializer) entrypoint).onInitializeClient();
        }
    }

    private void loadForge() {
        var bus = (FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext()).getModEventBus();
        List<Class<?>> classes = annotatedClasses("Lnet/minecraftforge/fml/common/Mod");
        for (Class<?> c : classes) if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)) construct(c, null);
        // The static @SubscribeEvent methods of the client's @EventBusSubscriber classes, on the bus each names.
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !List.of(sub.value()).contains(net.minecraftforge.api.distmarker.Dist.CLIENT)) continue;
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(net.minecraftforge.eventbus.api.SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1)
                    listen(sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS, m.getParameterTypes()[0].asSubclass(Event.class), m);
        }
        // Forge and NeoForge fire RegisterEvent once per registry and post further lifecycle
        // events, such as FMLCommonSetupEvent. Here each of these five events is posted once, in
        // this order.
        for (Event e : List.of(new net.minecraftforge.registries.RegisterEvent(), new net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent(),
                new net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers(), new net.minecraftforge.client.event.RegisterParticleProvidersEvent(),
                new net.minecraftforge.client.event.RegisterKeyMappingsEvent())) bus.post(e);
    }

    private static <T extends Event> void listen(net.minecraftforge.eventbus.api.IEventBus bus, Class<T> type, Method m) {
        m.setAccessible(true);
        bus.addListener(type, event -> call(() -> m.invoke(null, event)));
    }

    private void loadNeoForge() {
        IEventBus bus = BusBuilder.builder().build();
        // Unlike NeoForge, no @EventBusSubscriber classes are scanned; only the @Mod constructor
        // receives the bus.
        for (Class<?> c : annotatedClasses("Lnet/neoforged/fml/common/Mod;"))
            if (c.isAnnotationPresent(net.neoforged.fml.common.Mod.class) && c.getAnnotation(net.neoforged.fml.common.Mod.class).value().equals(modId)) construct(c, bus);
        for (Event e : List.of(new net.neoforged.neoforge.registries.RegisterEvent(), new net.neoforged.fml.event.lifecycle.FMLClientSetupEvent(),
                new net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers(), new net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent(),
                new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent())) bus.post(e);
    }

    // The classes of the mod's own root (directory or jar holding its metadata) whose bytes name the annotation descriptor.
    private List<Class<?>> annotatedClasses(String descriptor) {
        return call(() -> {
            URL meta = Objects.requireNonNull(loaderOf().getResource(metadataPath()), metadataPath());
            Path root = meta.getProtocol().equals("jar")
                    ? FileSystems.newFileSystem(Path.of(((JarURLConnection) meta.openConnection()).getJarFileURL().toURI())).getPath("/")
                    : Path.of(meta.toURI()).getParent().getParent();
            List<Class<?>> found = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(p).toString().replace('\\', '.').replace('/', '.');
                    if (new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains(descriptor)) found.add(classFor(name.substring(0, name.length() - 6)));
                }
            }
            return found;
        });
    }

    private static ClassLoader loaderOf() { return Launcher.class.getClassLoader(); }

    private static Class<?> classFor(String name) { return call(() -> Class.forName(name, false, loaderOf())); }

    // The constructor taking the mod bus if there is one, else the no-argument one.
    private static Object construct(Class<?> c, Object bus) {
        return call(() -> {
            for (Constructor<?> k : c.getDeclaredConstructors())
                if (bus != null && k.getParameterCount() == 1 && k.getParameterTypes()[0].isInstance(bus)) { k.setAccessible(true); return k.newInstance(bus); }
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        });
    }

    private static String text(String path) {
        return call(() -> { try (InputStream in = Objects.requireNonNull(loaderOf().getResourceAsStream(path), path)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); } });
    }

    interface Call<T> { T call() throws Exception; }

    // Runs reflective or I/O work; what the called code throws comes out unwrapped.
    private static <T> T call(Call<T> work) {
        try {
            return work.call();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
