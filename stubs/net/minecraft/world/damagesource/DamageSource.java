// Stand-in for Minecraft's DamageSource: the cause of damage (no kinds are told apart).
package net.minecraft.world.damagesource;

public class DamageSource {}
