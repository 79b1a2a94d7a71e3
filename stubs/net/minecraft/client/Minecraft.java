// Stand-in for Minecraft's client singleton: holds the client parts; tick() advances them.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Options options = new Options();
    public Gui gui = new Gui();
    public GameRenderer gameRenderer = new GameRenderer();
    public ParticleEngine particleEngine = new ParticleEngine();
    public SoundManager soundManager = new SoundManager();
    public Font font = new Font();
    public TextureManager textureManager = new TextureManager();
    /**
     * The real client keeps no such map; the stub's Fabric registry puts providers here.
     */
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();

    private final Window window = new Window();
    private final ResourceManager resourceManager = new ResourceManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static synchronized Minecraft getInstance() {
        // Built on first call, while Minecraft sets its instance as the client starts, so it gives
        // null before then.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Runs the task now on the client thread, else queues it for the next tick. */
    public void execute(Runnable runnable) {
        if (Thread.currentThread() == thread) runnable.run();
        else tasks.add(runnable);
    }

    /** One client tick: queued tasks, level entities, particles, sounds. */
    public void tick() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        if (level != null) level.tickEntities();
        particleEngine.tick();
        soundManager.tick();
    }

    public ResourceManager getResourceManager() { return resourceManager; }
    public SoundManager getSoundManager() { return soundManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public Window getWindow() { return window; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
}
