// Stand-in for Minecraft's Screen: only a marker for "a screen is open".
package net.minecraft.client.gui.screens;

public class Screen {
}
