// Stand-in for Minecraft's SynchedEntityData: an entity's synced values; set() tells the entity.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Entity entity, Map<EntityDataAccessor<?>, Object> values) { this.entity = entity; this.values = values; }

    /**
     * A global counter; the game numbers ids per entity class.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values.get(key);
    }

    // Like the game: only a changed value is stored and reported to the entity.
    public <T> void set(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data key " + key);
        if (!Objects.equals(values.put(key, value), value)) entity.onSyncedDataUpdated(key);
    }

    // What the game's entity data packet does to a client copy: the other side's values are set here.
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) { from.values.forEach((k, v) -> set((EntityDataAccessor<Object>) k, v)); }

    public static class Builder {
        private final Entity entity;
        private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

        public Builder(Entity entity) { this.entity = entity; }

        public <T> SynchedEntityData.Builder define(EntityDataAccessor<T> key, T value) {
            // A repeated key replaces here; the game throws.
            values.put(key, value);
            return this;
        }

        public SynchedEntityData build() { return new SynchedEntityData(entity, values); }
    }
}
