// Stand-in for Minecraft's RegistryFriendlyByteBuf: a FriendlyByteBuf used by registry-aware codecs.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
