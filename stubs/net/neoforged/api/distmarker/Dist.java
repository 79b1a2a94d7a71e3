// Stand-in for NeoForge's Dist: the side a class belongs to.
package net.neoforged.api.distmarker;

/**
 * Only CLIENT here; NeoForge's Dist also has DEDICATED_SERVER.
 */
public enum Dist { CLIENT }
