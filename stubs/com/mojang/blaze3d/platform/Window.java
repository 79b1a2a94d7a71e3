// Stand-in for Mojang's Window: only a handle for InputConstants.isKeyDown; key state lives in InputConstants.PRESSED.
package com.mojang.blaze3d.platform;

public class Window {
}
