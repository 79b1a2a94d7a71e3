// Stand-in for Minecraft's TagKey: a named tag of a registry; holds its members directly.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Equal only to itself, unlike the game's record, where keys with the same ids are equal.
 */
public final class TagKey<T> {
    public final ResourceKey<? extends Registry<T>> registry;
    public final Identifier location;
    private final Set<T> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) { this.registry = registry; this.location = location; }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) { return new TagKey<>(registry, location); }

    @SafeVarargs
    public final TagKey<T> add(T... values) { Collections.addAll(members, values); return this; }
    public boolean contains(T value) { return members.contains(value); }
}
