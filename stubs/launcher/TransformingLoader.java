// The launcher's class loader: the game's, the host's, the loaders' and the mod's classes pass through Mixin's transformer.
package launcher;

import java.io.InputStream;
import java.lang.reflect.Method;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

final class TransformingLoader extends ClassLoader {
    private static final String[] PASSED = { "net.minecraft.", "com.mojang.", "immersive_aircraft.", "net.fabricmc.", "net.minecraftforge.", "net.neoforged.", "net.weltatra.", "launcher.Launcher" };
    static TransformingLoader instance;
    private final IMixinTransformer transformer;

    private TransformingLoader(IMixinTransformer transformer) {
        super("launcher", TransformingLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    // Starts Mixin on the client side with the given configs and moves it to the DEFAULT phase before any target loads.
    static TransformingLoader start(Iterable<String> configs) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        return instance = new TransformingLoader(((MixinLaunchService) MixinService.getService()).createTransformer());
    }

    static boolean passes(String name) {
        for (String prefix : PASSED) if (name.startsWith(prefix)) return !name.startsWith("net.neoforged.bus.");
        return false;
    }

    boolean isLoaded(String name) { return findLoadedClass(name) != null; }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!passes(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                } catch (java.io.IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
