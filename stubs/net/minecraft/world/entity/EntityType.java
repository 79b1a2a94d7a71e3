// Stand-in for Minecraft's EntityType: factory, category and size of an entity kind.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>of((type, level) -> new Player(level), MobCategory.MISC).sized(0.6f, 1.8f).build(null);

    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final boolean fireImmune;

    private EntityType(Builder<T> b) {
        factory = b.factory; category = b.category; width = b.width; height = b.height; fireImmune = b.fireImmune;
    }

    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id != null ? id.toString() : "unregistered entity type";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> EntityType.Builder<T> of(EntityType.EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        public EntityType.Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public EntityType.Builder<T> clientTrackingRange(int range) { return this; } // no entity tracker here
        /**
         * Ignored here as well; nothing reads an update interval.
         */
        public EntityType.Builder<T> updateInterval(int interval) { return this; }
        public EntityType.Builder<T> fireImmune() { fireImmune = true; return this; }
        /**
         * The key is ignored, so the type's id comes only from a later registry entry, as toString
         * shows.
         */
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this); }
    }
}
